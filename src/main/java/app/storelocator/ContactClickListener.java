/*
 * Handles taps on a contact value in the store details view by starting an app chooser with the
 * text the tapped view shows when it is clicked. Mode 0 sends an email addressed to that text; any
 * other mode opens the dialer with it as a tel: number.
 */
package app.storelocator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalnolin.fmslib.ui.FMSTextView;

/**
 * Provides click event handlers to the StoreDetailsAdapter
 */
public final class ContactClickListener implements View.OnClickListener {
	public final StoreDetailsAdapter adapter;
	public final FMSTextView view;
	public final int mode;
	
	public ContactClickListener(StoreDetailsAdapter adapter, FMSTextView view, int mode) {
		this.mode = mode;
		this.adapter = adapter;
		this.view = view;
	}
	
	public void onClick(View v) {
		switch( this.mode ) {
			case 0: { // Send an email
				// Any exception while building or starting the intent is ignored, so a failed tap
				// does nothing visible.
				try {
					String[] addresses = { view.getText().toString() };
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_EMAIL, addresses);
					((Activity)adapter.activity).startActivity(Intent.createChooser(intent, "Email"));
				}
				catch (Exception e) {
				}
                break;
			}
			
			default: {
				// Call the store.
				try {
					String number = "tel:" + view.getText().toString();
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
					((Activity)adapter.activity).startActivity(Intent.createChooser(intent, "Phone call"));
				}
				catch (Exception e) {
				}
                break;
			}
			
		}		
	}
}
