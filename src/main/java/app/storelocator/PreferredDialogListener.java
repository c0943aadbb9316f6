/*
 * Acts on the answer to the preferred-location dialog. Mode 0 (No) returns the viewed store to the
 * calling activity; any other mode (Yes) first starts saving it as the default location and then
 * returns it.
 */
package app.storelocator;

import app.contacts.Location2;
import app.contacts.LocationSummary;
import app.dialog.BarItem;
import app.dialog.ItemListener;

import com.zalnolin.touchpoint.model.actionbar.ActionBarListener;
import com.zalnolin.touchpoint.model.actionbar.TPDefaultLocationItem;

/**
 * StyledAlertDialog ItemListener for various default location
 * operations.
 */
public final class PreferredDialogListener implements ItemListener {
	public final StoreDetailsAdapter adapter;
	public final int mode;
	
	public PreferredDialogListener(StoreDetailsAdapter adapter, int mode) {
		this.mode = mode;
		this.adapter = adapter;
	}
	
    @Override public void onAction(BarItem item) {
		switch( mode ) {
			case 0: {
				adapter.returnSelectedStore();
				break;
			}
			
			default: {
				String currentDefaultLocationId = adapter.userModel.getDefaultLocationId();
				boolean wasEmpty = currentDefaultLocationId.isEmpty();
				final Location2 storeLocation = ((LocationSummary)adapter.item).location;
				ActionBarListener switchCallback = new DefaultLocationCallback(
						adapter, wasEmpty, 1);
				TPDefaultLocationItem.saveDefaultLocation(storeLocation, switchCallback);
				// The activity finishes right after the save is started, without waiting for the
				// DefaultLocationCallback result.
				adapter.returnSelectedStore();
				break;
			}
			
		}
	}
}
