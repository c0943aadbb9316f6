package app.storelocator;

import android.app.Activity;

import app.locations.StoreLocatorFragment;
import app.push.TaskRunnable;

import com.zalnolin.touchpoint.model.actionbar.ActionBarListener;

/**
 * Callbacks for the result of saving a store as the default location
 * from the location detail page.
 */
public final class DefaultLocationCallback implements
		ActionBarListener {
	public final StoreDetailsAdapter adapter;
	public final boolean wasEmpty;
	public final int mode;
	
	public DefaultLocationCallback(StoreDetailsAdapter adapter,
			boolean wasEmpty, int mode) {
		this.mode = mode;
		this.adapter = adapter;
		this.wasEmpty = wasEmpty;
	}

	/**
	 * The shown callback is the success path; onActionBarHidden is the failure path.
	 */
	@Override
	public void onActionBarShown() {
		switch( mode ) {
			case 0: {
				// activity is null when the adapter was built while its fragment had no activity.
				if( adapter.activity == null ) {
					break;
				}
				if (wasEmpty) {
					// There was no default location before, so let the locator
					// fragment react to the new one.
					((Activity)adapter.activity).runOnUiThread(new TaskRunnable(1,
							(StoreLocatorFragment)adapter.data));
				}
				((Activity)adapter.activity).runOnUiThread(new UiUpdateRunnable(adapter, 1));
				break;				
			}
			
			default: {
				// Mode 1, from the confirm dialog, acts only when there was no previous default.
				if (wasEmpty) {
					((StoreLocatorFragment)adapter.data).returnToHomepage();
				}
				break;				
			}
			
		}				
	}

	@Override
	public void onActionBarHidden() {
		switch( mode ) {
			case 0: {
				// activity is null when the adapter was built while its fragment had no activity.
				if( ((Activity)adapter.activity) != null )
				{
					((Activity)adapter.activity).runOnUiThread( new UiUpdateRunnable(adapter, 0) );
				}
				break;
			}
			
			default: {
				// No-op
				break;
			}
			
		}						
	}
}
