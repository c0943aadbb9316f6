package mapdelegate;

import android.os.IBinder;

import binder.BinderProxy;

/**
 * Proxy to a map of the maps stand-in (4 move camera, 11 add marker, 28 map-click listener,
 * 30 marker-click listener).
 */
public final class MapDelegateProxy extends BinderProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";

    public MapDelegateProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
