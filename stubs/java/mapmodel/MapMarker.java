package mapmodel;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.crypto.tink.shaded.protobuf.h1_2;

import ipc.DelegateProxy;

/**
 * Stand-in for a map Marker: its delegate in the maps stand-in; a(icon) sets its icon.
 */
public class MapMarker {
    public final l4.c_2 delegate;

    public MapMarker(l4.c_2 delegate) {
        this.delegate = delegate;
    }

    public void a(BitmapDescriptor icon) {
        try {
            DelegateProxy proxy = (DelegateProxy) delegate;
            Parcel data = proxy.obtainParcel();
            data.writeInt(icon == null ? 0 : icon.resourceId);
            proxy.transactVoid(data, 18);
        } catch (RemoteException e) {
            throw new h1_2(e);
        }
    }
}
