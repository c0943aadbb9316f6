package maps.remote;

import android.os.IBinder;

import binder.BinderProxy;

/**
 * Proxy to a map-fragment delegate of the maps stand-in (12 getMapAsync).
 */
public final class MapDelegate extends BinderProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IMapFragmentDelegate";

    public MapDelegate(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
