package app.storelocator;

import android.app.Activity;

import app.background.DialogHelper;
import app.dialog.StyledAlertDialog;

import org.sccm.mobl.R;

/**
 * Runnable used for various UI actions.
 */
public final class UiUpdateRunnable implements Runnable {
	public final StoreDetailsAdapter adapter;
	public final int mode;
	
	public UiUpdateRunnable(StoreDetailsAdapter adapter, int mode) {
		this.mode = mode;
		this.adapter = adapter;
	}
	
	/**
	 * Posted through runOnUiThread, because it shows a dialog or refreshes the adapter.
	 */
	public void run() {
		switch( mode ) {
			case 0: { // Display an error dialog box informing the user that the location was not set as the default place.
				
				StyledAlertDialog dlg = new StyledAlertDialog( (Activity)adapter.activity,
						((Activity)adapter.activity).getString(R.string.location_setPreferred_error_title),
						((Activity)adapter.activity).getString(R.string.location_setPreferred_error_message),
						3
						);
				DialogHelper.showWithButton(android.R.string.ok, 2, null, dlg);
				break;
			}
			
			default: { // Update the user interface to reflect the new store location settings.
				// Rebinding lets the badge and the set button reflect the new default.
				adapter.notifyDataSetChanged();
				break;
			}
			
		}
	}
}
