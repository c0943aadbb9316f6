/*
 * Caches one list row's child views so recycled rows skip findViewById lookups.
 */
package app.storelocator;

import android.widget.LinearLayout;

import com.zalnolin.fmslib.ui.FMSTextView;

public final class StoreViewHolder {
    public FMSTextView storeName;
    public FMSTextView distance;
    public FMSTextView address;
    public FMSTextView myPharmacy;
    public LinearLayout hoursContainer;
}
