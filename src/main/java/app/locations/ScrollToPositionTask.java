/*
 * Runnable that refreshes the shared pharmacy list and scrolls it so the row at the given position
 * starts halfway down the view; for a list 800 pixels high, the row's top lands at 400.
 */
package app.locations;

import android.widget.BaseAdapter;

import com.zalnolin.touchpoint.fragments.locations.TPDetailsStoreLocatorListFragment;

public final class ScrollToPositionTask implements Runnable {
    public final int position;

    public ScrollToPositionTask(int position) {
        this.position = position;
    }

    @Override
    public final void run() {
        ((BaseAdapter) TPDetailsStoreLocatorListFragment.pharmacyList.getAdapter()).notifyDataSetChanged();
        TPDetailsStoreLocatorListFragment.pharmacyList.setSelectionFromTop(this.position, TPDetailsStoreLocatorListFragment.pharmacyList.getHeight() / 2);
    }
}
