package app.api;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services ApiException: a call ended with a failure status.
 */
public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.statusCode + ": " + (status.statusMessage != null ? status.statusMessage : ""));
        this.status = status;
    }
}
