/*
 * Handles taps in the store details header, doing one of three actions fixed at construction. Mode
 * 0 opens a map directions URL for the store's coordinates. Mode 1 saves the store as the user's
 * default location. Any other mode asks in a dialog whether to make it the preferred location and
 * passes the answer to PreferredDialogListener. Saving goes through TPDefaultLocationItem with a
 * DefaultLocationCallback, which later refreshes the adapter or shows an error.
 */
package app.storelocator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Locale;

import app.contacts.Location2;
import app.contacts.LocationSummary;
import app.dialog.BarItem;
import app.dialog.StyledAlertDialog;

import com.zalnolin.touchpoint.model.actionbar.ActionBarListener;
import com.zalnolin.touchpoint.model.actionbar.TPDefaultLocationItem;
import com.google.android.gms.maps.model.LatLng;

import org.sccm.mobl.R;

/**
 * Provides click event handlers to the StoreDetailsAdapter
 */
public final class LocationClickListener implements View.OnClickListener {
	public final StoreDetailsAdapter adapter;
	public final int mode;
	
	public LocationClickListener(StoreDetailsAdapter adapter, int mode) {
		this.mode = mode;
		this.adapter = adapter;
	}
	
	public void onClick(View v) {
		switch( this.mode ) {
			case 0: {
				// Build the Intent.
				LatLng coordinates = (LatLng)((LocationSummary)adapter.item).coordinates.delegate;
				// Locale.US keeps a period as the decimal separator whatever the device locale,
				// and %f prints six decimals, so 12.5, -3.25 becomes 12.500000,-3.250000.
				String destination = String.format(Locale.US, "%f,%f", coordinates.latitude, coordinates.longitude);
				Uri.Builder builder = Uri.parse( "https://www.google.com/maps/dir/" ).buildUpon();
				builder.appendQueryParameter("api", "1");
				builder.appendQueryParameter("destination", destination);
				Uri uri = builder.build();
				Intent intent = new Intent( Intent.ACTION_VIEW, uri );

				// Display the expanded map.
				((Activity)adapter.activity).startActivity( intent );
				break;
			}
			
			case 1: {
				// Save this store's location as the new default location.
				String currentDefaultLocationId = adapter.userModel.getDefaultLocationId();
				// Captured before saving so the callback can tell whether this becomes the first
				// default location.
				boolean wasEmpty = currentDefaultLocationId.isEmpty();
				final Location2 storeLocation = ((LocationSummary)adapter.item).location;
				ActionBarListener switchCallback = new DefaultLocationCallback(
						adapter, wasEmpty, 0);
				TPDefaultLocationItem.saveDefaultLocation(storeLocation, switchCallback);
				break;
			}
			default: {
				// Ask whether to set this store as the preferred location.
				Activity activity = (Activity)adapter.activity;
				StyledAlertDialog dialog = new StyledAlertDialog(activity,
						activity.getString(R.string.location_setPreferred_title),
						activity.getString(R.string.location_setPreferred_message), 3);
				// No returns the store without saving; Yes saves it as the default and then
				// returns it.
				dialog.addAction(new BarItem(activity.getString(R.string.location_setPreferred_button_no), 1,
						new PreferredDialogListener(adapter, 0)));
				dialog.addAction(new BarItem(activity.getString(R.string.location_setPreferred_button_yes), 1,
						new PreferredDialogListener(adapter, 1)));
				dialog.show();
				break;
			}
		}
	}
}
