package maps.remote;

import android.os.Binder;

/**
 * Binder stub of the map-click listener; the maps stand-in sends each click to it (call 1).
 */
public abstract class MapClickListenerBase extends Binder {
    public final String descriptor;

    public MapClickListenerBase(String descriptor, int flags) {
        this.descriptor = descriptor;
    }
}
