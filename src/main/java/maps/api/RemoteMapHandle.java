/*
 * Pairs a host fragment with a remote map delegate and forwards map-ready requests to it over
 * Binder. getMapAsync wraps the listener in an OnMapReadyStub, writes it into a parcel obtained
 * from the delegate and sends transaction code 12. Any RemoteException is rethrown unchecked as
 * h1_2.
 */
package maps.api;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.p_2;

import binder.BinderProxy;

import com.google.crypto.tink.shaded.protobuf.h1_2;

import maps.remote.MapDelegate;

import ipc.ParcelWriter;

public final class RemoteMapHandle {

    public final p_2 host;
    public final MapDelegate map;

    public RemoteMapHandle(p_2 host2, MapDelegate delegate) {
        map = delegate;
        if (host2 == null) {
            throw new NullPointerException("null reference");
        }
        host = host2;
    }

    public final void getMapAsync(OnMapReadyListener callback) {
        try {
            BinderProxy proxy = map;
            OnMapReadyStub stub = new OnMapReadyStub(callback);
            Parcel parcel = proxy.obtainParcel();
            ParcelWriter.writeBinder(parcel, stub);
            proxy.transact(parcel, 12);
        } catch (RemoteException ex) {
            throw new h1_2(ex);
        }
    }
}
