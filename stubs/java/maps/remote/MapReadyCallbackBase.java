package maps.remote;

import android.os.Binder;
import android.os.Parcel;

import mapdelegate.MapDelegateProxy;

/**
 * Binder stub of the map-ready callback: call 1 carries the map, handed to the app's listener.
 */
public abstract class MapReadyCallbackBase extends Binder {
    public final String descriptor;

    public MapReadyCallbackBase(String descriptor, int flags) {
        this.descriptor = descriptor;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Other codes, even Binder's interface query, give false instead of going on to
        // Binder.onTransact.
        if (code != 1) {
            return false;
        }
        data.enforceInterface(descriptor);
        h6.t map = new h6.t(new MapDelegateProxy(data.readStrongBinder()));
        ((maps.api.OnMapReadyStub) this).callback.a(map);
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
