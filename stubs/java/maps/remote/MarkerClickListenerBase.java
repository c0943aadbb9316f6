package maps.remote;

import android.os.Binder;

/**
 * Binder stub of the marker-click listener; the maps stand-in sends each click to it (call 1).
 */
public abstract class MarkerClickListenerBase extends Binder {
    public final String descriptor;

    public MarkerClickListenerBase(String descriptor, int flags) {
        this.descriptor = descriptor;
    }
}
