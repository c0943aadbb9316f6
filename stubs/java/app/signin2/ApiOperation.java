package app.signin2;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.common.Feature;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.m3_2;

/**
 * Stand-in for a queued Play services API call.
 */
public abstract class ApiOperation {
    public final int type;

    public ApiOperation(int type) {
        this.type = type;
    }

    public static Status statusFromException(RemoteException e) {
        return new Status(19, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }

    public abstract void setStatusFailure(Status status);

    public abstract void setException(RuntimeException e);

    public abstract void execute(ClientConnection connection) throws DeadObjectException;

    public void onPermissionResult(m3_2 source, boolean flag) {
    }

    public Feature[] getAvailableFeatures(ClientConnection connection) {
        return null;
    }

    public boolean hasResult(ClientConnection connection) {
        return false;
    }
}
