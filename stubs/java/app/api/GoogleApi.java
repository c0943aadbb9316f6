package app.api;

import android.content.Context;

import com.google.android.gms.common.api.Status;

import tasks.Completer;
import tasks.PendingTask;

/**
 * Stand-in for a Play services API client. No Google service is reached here: every call ends
 * with the API-unavailable status (17).
 */
public abstract class GoogleApi {
    public final Context context;
    public final Object api;
    public final ClientSettings settings;

    public GoogleApi(Context context, Object api, ClientSettings settings, ApiCallbacks callbacks) {
        this.context = context;
        this.api = api;
        this.settings = settings;
    }

    public PendingTask execute(int method, Object call) {
        Completer completer = new Completer();
        completer.setException(new StatusException(new Status(17, "API unavailable: no Play services here")));
        return completer.task;
    }
}
