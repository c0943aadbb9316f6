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

    /** Call 1 carries the tapped marker, handed to the app's listener. */
    @Override
    protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        data.enforceInterface(descriptor);
        boolean handled = ((maps.api.OnMarkerClickStub) this).listener.onMarkerClick(data.readStrongBinder());
        if (reply != null) {
            reply.writeNoException();
            reply.writeInt(handled ? 1 : 0);
        }
        return true;
    }
}
