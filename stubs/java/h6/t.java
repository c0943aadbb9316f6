/*
 * Sends camera moves and marker-click listeners to the delegate as parcel transactions, rethrowing
 * remote failures unchecked.
 */
package h6;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.CameraUpdate;
import com.google.crypto.tink.shaded.protobuf.h1_2;

import ipc.ParcelWriter;
import mapdelegate.MapDelegateProxy;

/**
 * R8 name of GoogleMap: E its delegate in the maps stand-in; w(update) moves the camera.
 */
public final class t {
    public final MapDelegateProxy E;

    public t(MapDelegateProxy delegate) {
        if (delegate == null) {
            throw new NullPointerException("null reference");
        }
        this.E = delegate;
    }

    /** setOnMarkerClickListener: the listener's binder stub (call 30). */
    public void setOnMarkerClickListener(android.os.IBinder listener) {
        try {
            Parcel data = E.obtainParcel();
            data.writeStrongBinder(listener);
            E.transactVoid(data, 30);
        } catch (RemoteException e) {
            throw new h1_2(e);
        }
    }

    public void w(CameraUpdate update) {
        try {
            Parcel data = E.obtainParcel();
            ParcelWriter.writeInterface(data, update.wrapper);
            E.transactVoid(data, 4);
        } catch (RemoteException e) {
            throw new h1_2(e);
        }
    }
}
