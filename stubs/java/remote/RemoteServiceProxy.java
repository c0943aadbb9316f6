package remote;

import android.os.IBinder;

import binder.BinderProxy;

/**
 * Proxy to a Play services service binder.
 */
public final class RemoteServiceProxy extends BinderProxy {
    public RemoteServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
