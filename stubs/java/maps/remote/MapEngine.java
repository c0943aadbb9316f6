package maps.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Google Maps engine, in-process: each map holds its camera (target, zoom or
 * bounds) and its markers, and reports map and marker clicks to the listeners the app set. No
 * tiles are drawn and no Google service is reached.
 */
public final class MapEngine {
    private static MapEngine instance;

    public final List<MapState> maps = new ArrayList<>();
    public final Binder cameraFactory = new CameraFactory();

    public static synchronized MapEngine get() {
        if (instance == null) {
            instance = new MapEngine();
        }
        return instance;
    }

    /** A map-fragment delegate: getMapAsync (12) makes the map and hands it to the callback. */
    public IBinder newFragmentDelegate() {
        return new Binder() {
            private MapState map;

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Only getMapAsync is served here; every other code returns false, unlike the real
                // fragment delegate.
                if (code != 12) {
                    return false;
                }
                data.enforceInterface(MapDelegate.DESCRIPTOR);
                IBinder callback = data.readStrongBinder();
                // Repeat calls reuse one map, and the callback runs at once inside this call,
                // where the real service calls back when the map is ready.
                if (map == null) {
                    map = new MapState();
                    synchronized (MapEngine.this) {
                        maps.add(map);
                    }
                }
                Parcel call = Parcel.obtain();
                Parcel answer = Parcel.obtain();
                try {
                    call.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapReadyCallback");
                    call.writeStrongBinder(map);
                    callback.transact(1, call, answer, 0);
                } finally {
                    call.recycle();
                    answer.recycle();
                }
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
        };
    }

    /** A camera move made by the factory. */
    public static final class CameraMove {
        public final LatLng target;
        public final float zoom;
        public final LatLngBounds bounds;

        CameraMove(LatLng target, float zoom, LatLngBounds bounds) {
            this.target = target;
            this.zoom = zoom;
            this.bounds = bounds;
        }
    }

    static final class CameraFactory extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            CameraMove move;
            if (code == 9) {
                LatLng target = data.readInt() != 0 ? LatLng.CREATOR.createFromParcel(data) : null;
                move = new CameraMove(target, data.readFloat(), null);
            } else if (code == 10) {
                LatLngBounds bounds = data.readInt() != 0 ? LatLngBounds.CREATOR.createFromParcel(data) : null;
                // The padding is read and dropped, and zoom -1 makes the map keep its zoom, where
                // a real map fits its zoom to the bounds.
                data.readInt();
                move = new CameraMove(bounds.getCenter(), -1.0f, bounds);
            } else {
                return false;
            }
            reply.writeNoException();
            reply.writeStrongBinder(new ObjectWrapperStub(move));
            return true;
        }
    }

    /** One map: camera, markers, click listeners. */
    public static final class MapState extends Binder {
        public LatLng target;
        public float zoom;
        public LatLngBounds bounds;
        public final List<MarkerState> markers = new ArrayList<>();
        public IBinder mapClickListener;
        public IBinder markerClickListener;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            switch (code) {
                case 4: {
                    ObjectWrapper wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                    CameraMove move = (CameraMove) wrapper.unwrap();
                    synchronized (this) {
                        target = move.target;
                        bounds = move.bounds;
                        if (move.zoom >= 0) {
                            zoom = move.zoom;
                        }
                    }
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    MarkerState marker = new MarkerState(data.readInt() != 0 ? s4.d_2.read(data) : new s4.d_2());
                    synchronized (this) {
                        markers.add(marker);
                    }
                    reply.writeNoException();
                    reply.writeStrongBinder(marker);
                    return true;
                }
                case 28:
                    mapClickListener = data.readStrongBinder();
                    reply.writeNoException();
                    return true;
                case 30:
                    markerClickListener = data.readStrongBinder();
                    reply.writeNoException();
                    return true;
                default:
                    return false;
            }
        }

        /** A tap on the map at the point: told to the app's map-click listener (call 1). */
        public void clickMap(LatLng point) throws RemoteException {
            if (mapClickListener == null) {
                return;
            }
            Parcel call = Parcel.obtain();
            try {
                call.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapClickListener");
                call.writeInt(1);
                point.writeToParcel(call, 0);
                mapClickListener.transact(1, call, null, IBinder.FLAG_ONEWAY);
            } finally {
                call.recycle();
            }
        }

        /** A tap on a marker: told to the app's marker-click listener (call 1). */
        public void clickMarker(int index) throws RemoteException {
            if (markerClickListener == null) {
                return;
            }
            Parcel call = Parcel.obtain();
            try {
                call.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMarkerClickListener");
                call.writeStrongBinder(markers.get(index));
                markerClickListener.transact(1, call, null, IBinder.FLAG_ONEWAY);
            } finally {
                call.recycle();
            }
        }
    }

    /** One marker: its options, icon and whether its info window shows. */
    public static final class MarkerState extends Binder {
        public final s4.d_2 options;
        public int icon;
        public boolean infoWindowShown;

        MarkerState(s4.d_2 options) {
            this.options = options;
            this.icon = options.G == null ? 0 : options.G.resourceId;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(ipc.DelegateProxy.DESCRIPTOR);
            if (code == 11) {
                infoWindowShown = true;
            } else if (code == 18) {
                // The icon arrives as a resource id, not as the wrapped bitmap the real marker
                // delegate takes.
                icon = data.readInt();
            } else {
                return false;
            }
            reply.writeNoException();
            return true;
        }
    }
}
