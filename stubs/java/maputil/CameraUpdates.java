package maputil;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxy;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.crypto.tink.shaded.protobuf.h1_2;

import dynamic.ObjectWrapperStub;

import ipc.ParcelWriter;

/**
 * Stand-in for CameraUpdateFactory: camera moves made by the maps stand-in's camera factory
 * (factoryProxy, set when the maps are initialized).
 */
public final class CameraUpdates {
    public static BinderProxy factoryProxy;

    private CameraUpdates() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        Checks.checkNotNull(target, "latLng must not be null");
        try {
            BinderProxy factory = (BinderProxy) Checks.checkNotNull(factoryProxy, "CameraUpdateFactory is not initialized");
            Parcel data = factory.obtainParcel();
            ParcelWriter.writeParcelable(data, target);
            data.writeFloat(zoom);
            Parcel reply = factory.transactForReply(data, 9);
            CameraUpdate update = new CameraUpdate(ObjectWrapperStub.asInterface(reply.readStrongBinder()));
            reply.recycle();
            return update;
        } catch (RemoteException e) {
            throw new h1_2(e);
        }
    }
}
