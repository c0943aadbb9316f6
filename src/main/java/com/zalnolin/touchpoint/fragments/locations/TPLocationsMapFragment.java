/*
 * Shows a set of locations as markers on a Google map. onCreateView inflates the layout, creates a
 * fresh markers map and asks the child SupportMapFragment for its map. If the map is not ready
 * yet, the request is queued until it is. The callback a stores the map and attaches a
 * marker-click listener. From then on, updateMarkers can add one marker per location, track the
 * bounds that cover them and post a PageTask carrying the selected point, bounds and index. With
 * no locations, it moves the map to initial coordinates and a zoom read from string resources
 * instead. highlightMarker swaps icons so that only one index shows the selected icon.
 */
package com.zalnolin.touchpoint.fragments.locations;

import app.contacts.LocationSummary;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.p_2;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.crypto.tink.shaded.protobuf.h1_2;

import app.storelocator.IndexListener;

import app.storelocator.CallbackHolder;

import app.core.FMSApplication;

import binder.BinderProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import n4.j1_2;
import n4.q1_2;
import n4.tb;

import maps.api.OnMapReadyListener;
import maps.api.RemoteMapHandle;

import s4.d_2;

import pdf.view.PageTask;

public class TPLocationsMapFragment extends p_2 implements OnMapReadyListener {
    public View rootView;
    public FragmentActivity hostActivity;
    public h6.t googleMap;

    /**
     * Maps an Integer position in the last data set to the CallbackHolder wrapping that position's
     * marker. highlightMarker looks entries up by the same positions.
     */
    public LinkedHashMap markers;
    public IndexListener locationCallback;
    public static final int MAP_TYPE_NONE = 0;
    public String selectedId = null;
    /**
     * While true, updateMarkers returns at once and onCreateView skips map setup.
     */
    public boolean initialized = false;

    /**
     * Check if the device has location service enabled
     *
     * @return true if either LOCATION_MODE_HIGH_ACCURACY, LOCATION_MODE_BATTERY_SAVING or LOCATION_MODE_DEVICE_ONLY, else return false
     */
    public static boolean isLocationEnabled() {
        boolean isProvEnabled;
        try {
            // Any mode other than LOCATION_MODE_OFF counts as enabled. A missing setting is logged
            // and reported as disabled.
            int mode = Settings.Secure.getInt(FMSApplication.getInstance().getContentResolver(), Settings.Secure.LOCATION_MODE);
            isProvEnabled = (mode != Settings.Secure.LOCATION_MODE_OFF);

        } catch (Settings.SettingNotFoundException e) {
           e.printStackTrace();
           return false;
        }
        return isProvEnabled;
    }

    public void updateMarkers(String selectedId, ArrayList dataSet) {
        // The selection is stored before the early returns, so it is kept even when the map has
        // not arrived yet.
        this.selectedId = selectedId;
        if (initialized) return;
        if (googleMap == null) {
            return;
        }


        if (dataSet.size() > 0) {

            // Bounds start empty: latitude minimum at +infinity and maximum at -infinity, so the
            // first point sets both. NaN longitudes mean no west or east edge has been set yet.
            s4.b_2 bounds = new s4.b_2();
            bounds.a = Double.POSITIVE_INFINITY;
            bounds.b = Double.NEGATIVE_INFINITY;
            bounds.c = Double.NaN;
            bounds.d = Double.NaN;

            // If no location matches selectedId, index 0 and a null LatLng are passed to PageTask.
            int closestIndex = 0;
            LatLng closestLatLng = null;

            for (int i = 0; i < dataSet.size(); i++) {
                LocationSummary location = (LocationSummary) dataSet.get(i);
                LatLng latLng = (LatLng) location.coordinates.delegate;
                tb.j(latLng, "point must not be null");

                // Extend the bounds so that they include the point, wrapping around the antimeridian
                bounds.a = Math.min(bounds.a, latLng.D);
                bounds.b = Math.max(bounds.b, latLng.D);
                double longitude = latLng.E;
                if (Double.isNaN(bounds.c)) {
                    bounds.c = longitude;
                    bounds.d = longitude;
                } else {
                    // When west is greater than east, the longitude span crosses the antimeridian.
                    double west = bounds.c;
                    double east = bounds.d;
                    // With a normal span, a point is outside if it lies west of west or east of
                    // east. With a wrapped span, it is outside only if it is both east of west and
                    // west of east.
                    if (west <= east ? !(west <= longitude) || !(longitude <= east)
                            : !(west <= longitude) && !(longitude <= east)) {
                        // The edge that needs the shorter stretch moves. For example, with west
                        // 170, east 175 and a longitude of -178: the westward gap is
                        // (170+178+360)%360 = 348 and the eastward gap is (-178-175+360)%360 = 7.
                        // So east becomes -178, and the span wraps from 170 to -178.
                        if ((west - longitude + 360.0) % 360.0 < (longitude - east + 360.0) % 360.0) {
                            bounds.c = longitude;
                        } else {
                            bounds.d = longitude;
                        }
                    }
                }

                // Default marker options
                d_2 markerOpts = new d_2();
                markerOpts.H = 0.5F;
                markerOpts.I = 1.0F;
                markerOpts.K = true;
                markerOpts.L = false;
                markerOpts.M = 0.0F;
                markerOpts.N = 0.5F;
                markerOpts.O = 0.0F;
                markerOpts.P = 1.0F;
                markerOpts.R = 0;
                markerOpts.D = latLng;
                // The matching location gets the second icon id and becomes the selection; every
                // other location gets the first. If several identifiers match, the last one wins.
                if (!location.identifier.equals(selectedId)) {
                    markerOpts.G = q1_2.b(2131230993);
                } else {
                    markerOpts.G = q1_2.b(2131230994);
                    closestIndex = i;
                    closestLatLng = latLng;
                }

                markerOpts.E = location.name;
                markerOpts.F = location.address;

                // Add the marker through the map's remote delegate
                s4.c_2 marker;
                // The marker options are written into a Parcel and sent as transaction 11 to the
                // map delegate. The binder in the reply is wrapped as the marker. A
                // RemoteException is rethrown unchecked as h1_2.
                try {
                    BinderProxy delegate = (mapdelegate.MapDelegateProxy) googleMap.E;
                    Parcel data = delegate.x();
                    ipc.ParcelWriter.writeParcelable(data, markerOpts);
                    Parcel reply = delegate.i(data, 11);
                    l4.c_2 markerDelegate = l4.b_2.z(reply.readStrongBinder());
                    reply.recycle();
                    // When the reply carries no binder, marker is null. It is still wrapped and
                    // stored at this index.
                    marker = markerDelegate != null
                            ? markerOpts.T == 1 ? new s4.a_2(markerDelegate) : new s4.c_2(markerDelegate)
                            : null;
                } catch (RemoteException e) {
                    throw new h1_2(e);
                }

                CallbackHolder callback = new CallbackHolder(marker);

                // Keys are positions in dataSet, so a later call replaces the entries at the same
                // positions.
                markers.put(i, callback);
            }


            final LatLng selectedLatLng = closestLatLng;
            final s4.b_2 latLngBounds = bounds;
            final int selectedIndex = closestIndex;

            // The task goes onto the view's message queue and runs later on the UI thread, not
            // inside this loop.
            rootView.post(new PageTask(this, selectedLatLng, latLngBounds, selectedIndex));
        } else {

            if (this.googleMap != null) {

                // The resources must hold plain decimal numbers; otherwise parseDouble or
                // parseFloat throws NumberFormatException.
                double latitude = Double.parseDouble(hostActivity.getString(org.sccm.mobl.R.string.locations_initial_latitude));
                double longitude = Double.parseDouble(hostActivity.getString(org.sccm.mobl.R.string.locations_initial_longitude));


                float zoom = Float.parseFloat(hostActivity.getString(org.sccm.mobl.R.string.locations_initial_zoom));

                LatLng coordinate = new LatLng(latitude, longitude);


                this.googleMap.w(j1_2.h(coordinate, zoom));

            }

        }
    }

    /** onMapReady: keeps the map and takes its marker clicks. */
    @Override
    public void a(h6.t map) {
        // Nothing here redraws markers, so locations only appear on the next updateMarkers call
        // after the map is stored.
        googleMap = map;
        map.setOnMarkerClickListener(new maps.api.OnMarkerClickStub(new app.locations.MapFragmentHolder(this)));
    }

    /**
     * Each stored position from 0 to size minus one gets the first icon, except index, which gets
     * the second. An index outside that range leaves every marker with the first icon. Positions
     * without an entry are skipped.
     */
    public void highlightMarker(int index) {

        for (int i = 0; i < markers.size(); i++) {
            CallbackHolder callback = (CallbackHolder) markers.get(i);

            if (callback != null) {
                if (i != index)
                    callback.listener.a(q1_2.b(2131230993));
                else
                    callback.listener.a(q1_2.b(2131230994));

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        rootView = inflater.inflate(org.sccm.mobl.R.layout.locations_map_layout, container, false);
        hostActivity = O();
        // The marker map is recreated on every view creation, so it must exist before
        // updateMarkers or highlightMarker run.
        markers = new LinkedHashMap();

        if (!initialized) {


            try {
                FragmentActivity activity = hostActivity;
                // Any exception from this setup call is printed and ignored, so the view is still
                // returned.
                synchronized (q4.a_2.class) {
                    q4.a_2.a(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The map is only requested when none is held, which avoids queuing this fragment
            // twice.
            if (googleMap == null) {

                // Without a child map fragment under map_view, no map ever arrives and
                // updateMarkers keeps returning early.
                SupportMapFragment mapFragment = (SupportMapFragment)
                        getChildFragmentManager().findFragmentById(org.sccm.mobl.R.id.map_view);

                if (mapFragment != null) {
                    // Request the map, queueing the callback until the map is created
                    tb.d("getMapAsync must be called on the main thread.");
                    maps.api.MapLifecycleHelper lifecycleHelper = mapFragment.x0;
                    RemoteMapHandle mapDelegate = lifecycleHelper.mapHandle;
                    // If the handle already exists, the map is requested now. Otherwise this
                    // fragment waits in pendingCallbacks until the handle is created.
                    if (mapDelegate != null) {
                        mapDelegate.getMapAsync(this);
                    } else {
                        lifecycleHelper.pendingCallbacks.add(this);
                    }
                }
            }
        }
        return rootView;
    }

}
