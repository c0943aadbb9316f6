/*
 * Store details screen that pairs a list fragment and a map fragment around one selected store,
 * identified by storeId. On view creation it reads its arguments and tries to get the device
 * location from last known fixes while subscribing its one-shot listener. It then builds the list
 * adapter from the shared LocationSummary list and passes the same list to the map as markers.
 * Selecting a row updates storeId, the title, the highlighted marker and the adapter's selected
 * item together, and returnToHomepage can pop the navigation stack back to the list fragment.
 */
package app.locations;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.background.FragmentPresenter;
import app.contacts.Location2;
import app.contacts.LocationSummary;
import app.dialog.NavigationController;
import app.shared.util.NotificationParams;
import app.storelocator.IndexListener;
import app.storelocator.StoreDetailsAdapter;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.locations.TPDetailsStoreLocatorListFragment;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;
import com.zalnolin.touchpoint.model.Channel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StoreLocatorFragment extends LocationFragment implements StoreSelectionListener, IndexListener {
    /**
     * Created in onViewCreated only when a store summary exists or can be built; onItemSelected
     * writes to it.
     */
    public StoreDetailsAdapter adapter;
    public TPDetailsStoreLocatorListFragment listFragment;
    public TPLocationsMapFragment mapFragment;
    /**
     * Read from the need_to_redirect_to_homepage argument; returnToHomepage does nothing unless it
     * is true.
     */
    public boolean needRedirectToHomepage = false;
    /**
     * Mode 0 makes the listener treat this fragment as a StoreLocatorFragment and rebuild its list
     * and markers on the first fix.
     */
    public final LocationUpdateListener locationListener = new LocationUpdateListener(this, 0);
    public String locationsMode;
    /**
     * Identifier of the selected store; it defaults to an empty string when the arguments lack
     * storeId.
     */
    public String storeId;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 20 is handled here; any other result is ignored.
        if (requestCode != 20) {
            return;
        }
        // Only a result code of 0 continues. After that, an empty location_providers_allowed
        // setting means location is off, so the delayed "not selected" dialog is shown instead of
        // subscribing.
        if (resultCode == 0) {
            FragmentActivity activity = O();
            if (activity != null) {
                List providers;
                boolean locationDisabled = false;
                if (Settings.Secure.getString(activity.getContentResolver(), "location_providers_allowed").length() == 0) {
                    locationDisabled = true;
                }
                if (locationDisabled) {
                    showLocationNotSelectedLater(activity);
                    return;
                }
                LocationManager locationManager = (LocationManager) activity.getSystemService("location");
                if (locationManager != null) {
                    providers = locationManager.getProviders(true);
                    int size = providers.size() - 1;
                    // Walks the enabled providers from last to first, registering for every update
                    // with no minimum time or distance; with two providers, index 1 is registered
                    // before index 0.
                    while (size >= 0) {
                        locationManager.requestLocationUpdates((String) providers.get(size), 0, 0.0f, this.locationListener);
                        size--;
                    }
                }
                return;
            }
            return;
        }
        return;
    }

    public final void returnToHomepage() {
        LibraryFragment2 selectionFragment;
        TPMainActivity mainActivity = (TPMainActivity) O();
        if (this.needRedirectToHomepage && mainActivity != null) {
            TPLocationsMapFragment mapFragment = this.mapFragment;
            if (mapFragment != null) {
                mapFragment.initialized = true;
            }
            selectionFragment = mainActivity.findListFragment();
            if (selectionFragment != null) {
                NavigationController navigationController = mainActivity.splitController.primaryController;
                // Pop back until the list fragment is on top again.
                if (navigationController.fragmentStack.contains(selectionFragment)) {
                    while (navigationController.getTopFragment() != selectionFragment) {
                        navigationController.popFragment(true);
                    }
                }
                // This flag is set whether or not any popping happened, as long as the list
                // fragment was found.
                selectionFragment.locationPromptPending = true;
            }
        }
    }

    public final void showSelectedStore() {
        FragmentPresenter toolbarHelper = getToolbarHelper();
        // An empty or null storeId clears the title; a storeId with no matching summary leaves the
        // title as it was.
        if (TextUtils.isEmpty(this.storeId)) {
            toolbarHelper.setTitle("");
            return;
        }
        Iterator it = LocationSummary.instances.iterator();
        while (it.hasNext()) {
            LocationSummary locationSummary = (LocationSummary) it.next();
            if (locationSummary.identifier.equals(this.storeId)) {
                toolbarHelper.setTitle(locationSummary.name);
                return;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        return layoutInflater.inflate(org.sccm.mobl.R.layout.locations_store_details_layout, viewGroup, false);
    }

    @Override
    public final void e0() {
        super.e0();
        // The base class's e0 runs first. Then the listener is detached and the map's selected
        // marker is cleared, so a fix that arrives later cannot rebuild the list.
        stopLocationUpdates(this.locationListener);
        TPLocationsMapFragment mapFragment = this.mapFragment;
        if (mapFragment != null) {
            mapFragment.selectedId = null;
        }
    }

    @Override
    public final void onItemSelected(int i) {
        // An index of -1 is ignored; any other value indexes LocationSummary.instances, the same
        // list that feeds the adapter and the map markers.
        if (i != -1) {
            LocationSummary locationSummary = (LocationSummary) LocationSummary.instances.get(i);
            this.storeId = locationSummary.identifier;
            showSelectedStore();
            this.mapFragment.highlightMarker(i);
            StoreDetailsAdapter storeDetailsAdapter = this.adapter;
            // Setting the adapter's item and then notifying it makes the list refresh around the
            // new selection.
            storeDetailsAdapter.item = locationSummary;
            storeDetailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // Marks the callback as handled, as the base implementation does.
        g0 = true;
        // Each summary that matches storeId gets its own posted scroll; posting queues the scroll
        // on the list view's message queue, so it runs after this callback returns.
        if (!this.storeId.isEmpty()) {
            for (int i = 0; i < LocationSummary.instances.size(); i++) {
                if (((LocationSummary) LocationSummary.instances.get(i)).identifier.equals(this.storeId)) {
                    TPDetailsStoreLocatorListFragment.pharmacyList.post(new ScrollToPositionTask(i));
                }
            }
        }
    }

    @Override
    public final void onStoreSelected(int i) {
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (((TPMainActivity) O()) != null) {
            O().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        NavigationController navigationController = getNavigationController();
        if (navigationController != null) {
            navigationController.runChromeAnimation(true, false);
        }
        this.mapFragment = (TPLocationsMapFragment) P().y(org.sccm.mobl.R.id.fragmentMap);
        TPLocationsMapFragment mapFragment = this.mapFragment;
        if (mapFragment != null) {
            if (skipInitialization) {
                mapFragment.initialized = true;
            }
            mapFragment.locationCallback = this;
        }
        this.listFragment = (TPDetailsStoreLocatorListFragment) P().y(org.sccm.mobl.R.id.fragmentList);
        TPDetailsStoreLocatorListFragment listFragment = this.listFragment;
        if (listFragment != null) {
            listFragment.rootView.requestFocus();
        }
        Bundle arguments = this.I;
        if (arguments != null) {
            // deviceLocation comes from the arguments only when both lat and lng are present;
            // either one alone is ignored.
            if (arguments.containsKey("lng") && arguments.containsKey("lat")) {
                double latitude = arguments.getDouble("lat");
                double longitude = arguments.getDouble("lng");
                this.deviceLocation = new LatLng(latitude, longitude);
            }
            this.needRedirectToHomepage = arguments.getBoolean("need_to_redirect_to_homepage", false);
            this.locationsMode = arguments.getString("locationsMode");
            this.storeId = arguments.getString("storeId", "");
            String string = arguments.getString("libraryIdentifier");
            if (string != null) {
                // The library channel is looked up by identifier in the NotificationParams payload
                // map; an unknown identifier leaves library null.
                this.library = (Channel) ((HashMap) NotificationParams.getInstance().payload).get(string);
            }
        }
        // With no location in the arguments, fall back to the providers' last known fixes.
        if (this.deviceLocation == null) {
            TPMainActivity mainActivity = (TPMainActivity) O();
            if (mainActivity != null) {
                Location location = null;
                LocationManager locationManager = (LocationManager) mainActivity.getSystemService("location");
                if (locationManager != null) {
                    List providers = locationManager.getProviders(true);
                    int size = providers.size() - 1;
                    // Subscribe to each enabled provider until one has a last known fix.
                    while (size >= 0) {
                        // Only the providers actually tried get subscribed, because the loop stops
                        // at the first one with a last known fix. With providers at indices 0 to 2
                        // and a fix at index 1, indices 2 and 1 are subscribed and index 0 is
                        // skipped.
                        location = locationManager.getLastKnownLocation((String) providers.get(size));
                        locationManager.requestLocationUpdates((String) providers.get(size), 0, 0.0f, this.locationListener);
                        if (location != null) {
                            break;
                        }
                        size--;
                    }
                    // A fix set here means the listener's later callback only detaches itself,
                    // since it keeps a location only while deviceLocation is null.
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        this.deviceLocation = new LatLng(latitude, longitude);
                    }
                }
            }
        }
        ArrayList instances = LocationSummary.instances;
        // There are three cases. If summaries exist, they are used with the one matching storeId
        // selected. If there are none, a summary built from Location2.findById(storeId) is added
        // to the shared list. Otherwise the method returns before setting the title or markers.
        if (instances.size() > 0) {
            LocationSummary selectedSummary = null;
            for (Object item : instances) {
                LocationSummary locationSummary = (LocationSummary) item;
                if (locationSummary.identifier.equals(this.storeId)) {
                    selectedSummary = locationSummary;
                    break;
                }
            }
            this.adapter = new StoreDetailsAdapter(this.library, this, selectedSummary);
            this.listFragment.adapter = this.adapter;
            TPDetailsStoreLocatorListFragment.pharmacyList.setAdapter(this.adapter);
        } else if (Location2.findById(this.storeId) != null) {
            LocationSummary locationSummary = new LocationSummary(Location2.findById(this.storeId));
            // Adding to the static instances list makes this summary visible to later readers of
            // LocationSummary.instances, including LocationUpdateListener and onItemSelected.
            instances.add(locationSummary);
            this.adapter = new StoreDetailsAdapter(this.library, this, locationSummary);
            this.listFragment.adapter = this.adapter;
            TPDetailsStoreLocatorListFragment.pharmacyList.setAdapter(this.adapter);
        } else {
            return;
        }
        // The title once storeId is read and its store is among the summaries
        if (navigationController != null) {
            showSelectedStore();
        }
        // The map receives the same shared list the adapter was built from, along with storeId.
        this.mapFragment.updateMarkers(this.storeId, instances);
    }
}
