/*
 * Shared base for the location screens: it holds the selected library channel, the device location
 * and a search location, which subclasses and LocationUpdateListener fill in and compare against.
 * It supplies a toolbar Done button, a delayed dialog saying no location was selected, and a
 * helper that detaches a location listener from the system location manager.
 */
package app.locations;

import android.app.Activity;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.background.DialogHelper;
import app.dialog.ClickHandler;
import app.dialog.StyledAlertDialog;
import app.dialog.ToolbarButton;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.TouchpointBaseFragment;
import com.zalnolin.touchpoint.model.Channel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class LocationFragment extends TouchpointBaseFragment {
    public Channel library;
    public LatLng deviceLocation;
    public LatLng searchLocation;
    /**
     * When set, StoreLocatorFragment marks its map fragment as already initialized as soon as its
     * view is created.
     */
    public boolean skipInitialization;

    @Override
    public final ArrayList getSecondaryItems() {
        TPMainActivity mainActivity = (TPMainActivity) getHostActivity();
        ArrayList items = new ArrayList();
        // The secondary toolbar holds just this one Done button, and its clicks go to a
        // ClickHandler of kind 18 bound to this fragment.
        items.add(new ToolbarButton(mainActivity, T().getString(org.sccm.mobl.R.string.fms_done), new ClickHandler(18, this)));
        return items;
    }

    /** Shows the "location not selected" dialog after 2 seconds, posted to the main thread, unless the screen has gone by then. */
    protected final void showLocationNotSelectedLater(final Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the delayed task, two seconds after posting, not at the
                // moment of posting.
                if (O() == null) {
                    return;
                }
                DialogHelper.showWithButton(android.R.string.ok, 2, null, new StyledAlertDialog(activity,
                        W(org.sccm.mobl.R.string.location_dialog_location_detector),
                        W(org.sccm.mobl.R.string.location_dialog_location_not_select), 3));
            }
        }, 2000L);
    }

    /** Removes the listener from every provider that it was registered on. */
    protected final void stopLocationUpdates(LocationListener listener) {
        FragmentActivity activity = O();
        if (activity != null) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.removeUpdates(listener);
            }
        }
    }
}
