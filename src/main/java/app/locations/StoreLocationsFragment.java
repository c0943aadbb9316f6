/*
 * Shows a library's stores as a list and a map, rebuilds the shared LocationSummary.instances list
 * from the library's locations, and opens a single-store screen when a store is picked in either
 * view. On view creation it reads its arguments (coordinates, redirect flag, mode, library id) and
 * registers itself as the callback of both child fragments. When the device is connected and the
 * location permission is held, it starts a nearby search. Device position comes from the last
 * known fix of the enabled providers, with a listener registered for later updates. Searches run
 * on a MarkedThread, and a newer search or e0 sets the previous thread's marked flag. Every
 * position passed around is an index into LocationSummary.instances.
 */
package app.locations;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsListFragment;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;
import com.zalnolin.touchpoint.model.Channel;
import com.google.android.gms.internal.play_billing.s2_2;
import com.google.android.gms.maps.model.LatLng;

import app.contacts.Location2;
import app.contacts.LocationSummary;
import app.contacts.PropertyBuilder;
import app.core.AppLog;
import app.core.MarkedThread;
import app.background.TaskRunnable;
import network.Connectivity;
import app.shared.util.NotificationParams;
import app.storelocator.IndexListener;
import app.storelocator.LocationsListener;
import app.storelocator.StoreDetailsAdapter;
import app.touchpoint.handlers.LoginLinkRunnable;
import app.ui.ListUpdateRunnable;
import imaging.ProxyWrapper;

import org.sccm.mobl.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the three callback interfaces so the map, the list and the store adapter can all
 * report back here; the adapter receives this fragment twice.
 */
public class StoreLocationsFragment extends LocationFragment
    implements StoreSelectionListener, IndexListener, LocationsListener {
  public static final int NONE = 0;
  public TPLocationsListFragment listFragment;
  
  public TPLocationsMapFragment mapFragment;
  
  /**
   * Read from the arguments and copied into the arguments of every store screen that is opened.
   */
  public boolean need_to_redirect_to_homepage = false;
  public ProgressDialog progressDialog = null;
  
  /**
   * Identifier of the last chosen store, or "" after a -1 list selection; onConfigurationChanged
   * uses it to find the row again.
   */
  public String selectedStoreId;
  
  /**
   * Passed from this fragment's arguments to the store screen, and left out of those arguments
   * when null.
   */
  public String locationsMode;
  /**
   * Newest search thread; its marked flag is set when a newer search starts or in e0.
   */
  public MarkedThread searchThread;
  
  /**
   * Pushes a StoreLocatorFragment for storeId with push flag true, where the host's initial push
   * uses false; the library id is always written, so library must already be set.
   */
  public final void openStore(String storeId) {
    LocationFragment nf = new StoreLocatorFragment();
    Bundle args = new Bundle();
    args.putString("storeId", storeId);

    String mode = locationsMode;
    if (mode != null) {
      args.putString("locationsMode", mode);
    }

    // Prefers the device fix over the searched location; when both are null, the lat/lng keys are
    // left out.
    LatLng searchLoc = deviceLocation;
    if (searchLoc == null) {
      searchLoc = searchLocation;
    }
    if (searchLoc != null) {
      args.putDouble("lat", searchLoc.latitude);
      args.putDouble("lng", searchLoc.longitude);
    }

    args.putBoolean("need_to_redirect_to_homepage", need_to_redirect_to_homepage);
    args.putString("libraryIdentifier", library.id);

    nf.y0(args);
    getNavigationController().pushFragment(nf, true);
  }
  /**
   * Starts a background search around the device position and fetches a fix first if none is
   * cached; with no fix available it returns without searching.
   */
  public final void searchNearby() {
    if (deviceLocation == null) {
      updateDeviceLocation();
    }
    final LatLng loc = deviceLocation;
    if (loc == null) {
      return;
    }
    // The query is built from the coordinates alone.
    PropertyBuilder pm =
        new PropertyBuilder(
            new ProxyWrapper(loc.latitude, loc.longitude));
    
    Map<String, String> fields =
        new LinkedHashMap<>();
    // searchType 0 maps to "location"; any other value maps to "advanced".
    fields.put("searchType",
        pm.searchType == 0 ? "location"
        : "advanced");
    if (pm.searchType != 1) {
      
    }
    
    // The dialog task is queued on the UI thread before the worker starts.
    runOnUiThread(
        new DialogVisibilityTask(this, 0));
    // stop a search that is still running
    if (searchThread != null) {
      searchThread.marked = true;
    }
    Runnable r = new LoginLinkRunnable(this, 17, pm);
    // The field is replaced at once, so only the newest thread can be flagged later.
    searchThread = new MarkedThread(r);
    searchThread.start();
  }
  /**
   * One shared instance is used for every requestLocationUpdates call in this class and is passed
   * to stopLocationUpdates in e0.
   */
  public final LocationUpdateListener locationListener = new LocationUpdateListener(this, 1);
  
  /**
   * Sets deviceLocation from a last known fix, walking the enabled providers from the end of the
   * list; for example, with [gps, network], network is tried first.
   */
  public final void updateDeviceLocation() {
	  TPMainActivity tpma = (TPMainActivity) O();
		
	  if(tpma !=null){
		  LocationManager lm = (LocationManager) tpma.getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) { 
			Location loc=null;
			List<String> providers = lm.getProviders(true);
			 for (int i = providers.size() - 1; i >= 0; i--) {
			      loc = lm.getLastKnownLocation(providers.get(i));
			      
			      // Updates are requested on every provider visited, including ones with no cached
			      // fix, with zero minimum time and distance so that every new fix is delivered.
			      lm.requestLocationUpdates((String)providers.get(i), 0L, 0.0F, locationListener);
			     
			      if (loc != null)
			        break;
			        
			 }
			 // If no provider has a cached fix, deviceLocation keeps its earlier value, which may
			 // be null, and searchNearby then returns early.
			 if (loc != null) {
			      
			      deviceLocation = new LatLng(loc.getLatitude(), loc.getLongitude());

			      AppLog.verbose(""+loc.getLatitude()+" "+loc.getLongitude());

			}
		}
	 }		
     return;
  }
  /**
   * Acts only on request code 20 with RESULT_OK (-1) while an activity is attached; all other
   * results are ignored.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
	  
		FragmentActivity activity = O();
		if (resultCode == -1 && requestCode == 20 && activity != null) {
		String str = Settings.Secure.getString(activity.getContentResolver(),
				"location_providers_allowed");
		
		// An empty allowed-providers setting shows the "location not selected" dialog after a 2000
		// ms delay posted to the main thread. Otherwise the listener is registered on every enabled
		// provider.
		if (str.length() == 0) {
			showLocationNotSelectedLater(activity);
		} else {
			LocationManager locationManager = (LocationManager)activity.getSystemService("location");
			if (locationManager != null) {
				// Unlike updateDeviceLocation, this path registers on every enabled provider and
				// reads no last known fix.
				List<String> providers = locationManager.getProviders(true);
				for (int i = providers.size() - 1; i >= 0; i--)
					locationManager.requestLocationUpdates((String)providers.get(i), 0L, 0.0F, locationListener);

			}
		}
	}
}

  /**
   * Finds the selected store's index in LocationSummary.instances by identifier and queues a list
   * update for that row.
   */
  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    // marks the lifecycle call as handled
    g0 = true;
    if (selectedStoreId != null && !selectedStoreId.isEmpty()) {
      // A null or empty selection posts nothing; duplicate identifiers post one update per match.
      for (int i = 0; i < LocationSummary.instances.size(); i++) {
        if (((LocationSummary) LocationSummary.instances.get(i)).identifier
            .equals(selectedStoreId)) {
          // The update is posted to the list view's queue rather than run inline.
          listFragment.listView.post(
              new ListUpdateRunnable(i, 3, listFragment));
        }
      }
    }
  }
  
  /**
   * Calls super but discards its result and returns this layout, which holds the fragmentMap and
   * fragmentList ids looked up in onViewCreated.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedState) {
    super.onCreateView(inflater, container, savedState);
    return inflater.inflate(R.layout.locations_initial_store_layout, container, false);
  }
  
  @Override
  public final void e0() {
    // Stops any running search and the location updates and dismisses the progress dialog, then
    // calls super.
    if (searchThread != null)
      searchThread.marked = true;
    stopLocationUpdates(locationListener);
    progressDialog.dismiss();
    super.e0();
  }
  
  /**
   * Handles a selection from the map; for -1 the list update and the marker highlight still run,
   * but no store is recorded or opened.
   */
  @Override
  public final void onItemSelected(final int position) {
    listFragment.listView.post(
        new ListUpdateRunnable(position, 3, listFragment)); 
    mapFragment.highlightMarker(position);

    // Assumes position is within LocationSummary.instances whenever the list is non-empty.
    if (position != -1 && LocationSummary.instances.size() > 0) {
      selectedStoreId = 
          ((LocationSummary) LocationSummary.instances.get(position)).identifier;
      openStore(((LocationSummary) LocationSummary.instances.get(position)).identifier);

    }
  }
  
  /**
   * Resumes the nearby search after the permission prompt: a denial shows alert 1, location
   * services being off shows alert 2, and otherwise searchNearby runs.
   */
  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Any non-zero result counts as denied. An empty grantResults array means the request was
    // cancelled and nothing more is done.
    if (grantResults.length == 0) {
      return;
    }
    boolean denied = false;
    for (int result : grantResults) {
      if (result != 0) {
        denied = true;
      }
    }
    if (denied) {
      FragmentActivity activity = O();
      if (activity != null) {
        activity.runOnUiThread(
            new LocationAlertTask(this, activity, 1));
      }
      return;
    }

    
    // Uses the same alert variant that onViewCreated shows when permission is held but location
    // services are off.
    if (!TPLocationsMapFragment.isLocationEnabled()) {
      FragmentActivity activity = O();
      if (activity != null) {
        activity.runOnUiThread(
            new LocationAlertTask(this, activity, 2));
      }
    } else {
      searchNearby();
    } 
  }
  
  /**
   * Handles a selection from the list; -1 clears selectedStoreId to "" and opens nothing, and no
   * map marker is highlighted here.
   */
  @Override
  public final void onStoreSelected(final int position) {
    selectedStoreId = (position != -1) ? ((LocationSummary) LocationSummary.instances.get(position)).identifier : "";
    listFragment.listView.post(new ListUpdateRunnable(position, 3, listFragment));
    if (position != -1) {
      openStore(((LocationSummary) LocationSummary.instances.get(position)).identifier);
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    DisplayMetrics displaymetrics = new DisplayMetrics();
    TPMainActivity act = (TPMainActivity) O();
    if(act !=null){
    act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    }
    getToolbarHelper().setTitle(W(R.string.locations_title));
    
    mapFragment = (TPLocationsMapFragment) P().y(R.id.fragmentMap);
    if (mapFragment != null) {
    	mapFragment.locationCallback=this;
    	// When skipInitialization is set, the map is flagged as already initialized.
    	if(skipInitialization)
    		mapFragment.initialized=true;
    	}
    listFragment = (TPLocationsListFragment) P().y(R.id.fragmentList);
    if (listFragment != null) {
      listFragment.dataSource=this;
      listFragment.rootView.requestFocus();
    }
    
    Bundle args = I;
    if (args != null) {
      // Both keys are required; a single key leaves deviceLocation unchanged.
      if (args.containsKey("lng") && args.containsKey("lat")) {
        deviceLocation =  new LatLng(args.getDouble("lat"),args.getDouble("lng"));
      }
      need_to_redirect_to_homepage = args.getBoolean("need_to_redirect_to_homepage", false);
      locationsMode = args.getString("locationsMode");
      String str = args.getString("libraryIdentifier");
      if (str != null) {
        // Replaces library with the Channel stored under this id in the shared NotificationParams
        // payload map.
        library = (Channel)((HashMap) NotificationParams.getInstance().payload).get(str);
      }
    }
    
        Collection<Location2> values = (Collection<Location2>) library.getLocations().values();
        // The static list is cleared and refilled in the order the location map yields its values,
        // and list rows and markers are indexed by that order.
        LocationSummary.instances.clear();
        java.util.Iterator<Location2> it = values.iterator();
        while(it.hasNext())
        {
        	LocationSummary summary = new LocationSummary(it.next());
        	LocationSummary.instances.add(summary);
        }

    final StoreDetailsAdapter adapter = new StoreDetailsAdapter(library, this, LocationSummary.instances,this);
  
    listFragment.adapter=adapter;
    listFragment.listView.setAdapter(adapter);
    
    // Created before the connectivity check so that the dialog exists for e0 even when this method
    // returns early.
    progressDialog = new ProgressDialog(O());
    progressDialog.setMessage(W(R.string.dialog_loading));
    progressDialog.setCancelable(true);
    // When offline, shows alert 0 and starts neither the background task nor the search.
    if (!Connectivity.isConnected()) {
      FragmentActivity activity = O();
      if (activity != null) {
        activity.runOnUiThread(
            new LocationAlertTask(this, activity, 0));
      }
      
      return;
    }
    if (!s2_2.a) {
      new Thread(new TaskRunnable(7)).start();
    }

    // Without the permission, no search starts here; onRequestPermissionsResult is the other path
    // into searchNearby.
    if (act.hasPermission("location")) { 
      if (TPLocationsMapFragment.isLocationEnabled()) {
        searchNearby();
      }else {
        FragmentActivity activity2 = O();
        if (activity2 != null) {
          activity2.runOnUiThread(
              new LocationAlertTask(this, activity2, 2));
        }
      }
    }
  }
}
