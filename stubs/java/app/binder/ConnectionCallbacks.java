package app.binder;

import android.os.Binder;

/**
 * Stand-in for a Play services binder callback stub under the given interface descriptor.
 */
public abstract class ConnectionCallbacks extends Binder {
    public final String descriptor;

    public ConnectionCallbacks(String descriptor, int flags) {
        this.descriptor = descriptor;
    }
}
