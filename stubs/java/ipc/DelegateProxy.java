package ipc;

import android.os.IBinder;

import binder.BinderProxy;

/**
 * Proxy to a marker of the maps stand-in (11 show info window, 18 set icon).
 */
public final class DelegateProxy extends BinderProxy implements l4.c_2 {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    public DelegateProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
