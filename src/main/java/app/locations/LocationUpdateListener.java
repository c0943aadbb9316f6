/*
 * One-shot location listener shared by the two location screens: mode 0 serves
 * StoreLocatorFragment, and any other mode serves StoreLocationsFragment, with the owner cast to
 * match. On the first fix it detaches itself from the location manager and stores the fix as the
 * owner's device location, unless one is already set. For the store locator it then rebuilds the
 * store list adapter around the currently selected store and refreshes the map markers. Provider
 * status callbacks are ignored.
 */
package app.locations;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.contacts.LocationSummary;
import app.storelocator.StoreDetailsAdapter;

import com.zalnolin.touchpoint.fragments.locations.TPDetailsStoreLocatorListFragment;
import com.zalnolin.touchpoint.model.Channel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;

public final class LocationUpdateListener implements LocationListener {
    /**
     * Fixed at construction; it decides which owner type the cast in onLocationChanged expects.
     */
    public final int mode;
    public final LocationFragment owner;

    public LocationUpdateListener(LocationFragment locationFragment, int mode) {
        this.mode = mode;
        this.owner = locationFragment;
    }

    @Override
    public final void onLocationChanged(Location location) {
        int i = this.mode;
        LocationFragment locationFragment = this.owner;
        LocationSummary selectedSummary = null;
        switch (i) {
            case 0: {
                StoreLocatorFragment storeLocatorFragment = (StoreLocatorFragment) locationFragment;
                // When O() returns null, nothing happens at all in this mode, not even detaching,
                // so the listener stays registered for later fixes.
                Activity activity = storeLocatorFragment.O();
                if (activity != null) {
                    LocationManager locationManager = (LocationManager) activity.getSystemService("location");
                    if (locationManager != null) {
                        locationManager.removeUpdates(this);
                    }
                    // A last known fix found in onViewCreated already sets deviceLocation; in that
                    // case later fixes only detach the listener and change nothing else.
                    if (storeLocatorFragment.deviceLocation == null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        storeLocatorFragment.deviceLocation = new LatLng(latitude, longitude);
                        ArrayList instances = LocationSummary.instances;
                        // With no store summaries there is nothing to list, so only the location
                        // is stored.
                        if (instances.size() > 0) {
                            TPDetailsStoreLocatorListFragment listFragment = storeLocatorFragment.listFragment;
                            Channel library = storeLocatorFragment.library;
                            String selectedStoreId = storeLocatorFragment.storeId;
                            Iterator it = instances.iterator();
                            // Picks the first summary whose identifier equals storeId; if none
                            // does, selectedSummary stays null and the adapter is built without a
                            // selected store.
                            while (it.hasNext()) {
                                LocationSummary next = (LocationSummary) it.next();
                                if (next.identifier.equals(selectedStoreId)) {
                                    selectedSummary = next;
                                    break;
                                }
                            }
                            StoreDetailsAdapter storeDetailsAdapter = new StoreDetailsAdapter(library, storeLocatorFragment, selectedSummary);
                            listFragment.adapter = storeDetailsAdapter;
                            // The same adapter instance goes both to the list fragment's field and
                            // to the static pharmacyList view.
                            TPDetailsStoreLocatorListFragment.pharmacyList.setAdapter(storeDetailsAdapter);
                            storeLocatorFragment.mapFragment.updateMarkers(storeLocatorFragment.storeId, instances);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                StoreLocationsFragment storeLocationsFragment = (StoreLocationsFragment) locationFragment;
                // Unlike mode 0, this branch stores the first fix even when O() is null; only the
                // detaching depends on it.
                Activity activity = storeLocationsFragment.O();
                if (activity != null) {
                    LocationManager locationManager = (LocationManager) activity.getSystemService("location");
                    if (locationManager != null) {
                        locationManager.removeUpdates(this);
                    }
                }
                if (storeLocationsFragment.deviceLocation == null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    storeLocationsFragment.deviceLocation = new LatLng(latitude, longitude);
                }
                return;
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
