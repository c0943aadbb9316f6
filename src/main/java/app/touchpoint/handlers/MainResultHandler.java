/*
 * Reacts to results according to the action code. Code 0 reads a product and an extras map from
 * the payload. If the extras set TPBillingClient.triggerPurchase to true, a purchase task runs
 * once BillingManager is connected. Any other non-null extras refresh the library fragment
 * instead. Code 1 only refreshes the library, and any other code posts ActivityRunnable with code
 * 3.
 */
package app.touchpoint.handlers;

import androidx.activity.result.c_2;
import app.background.BackgroundTask;
import billing.BillingManager;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import app.core.ResultListener;
import playbilling.ProductInfo;

import java.util.Map;

public final class MainResultHandler implements ResultListener {
    public final int action;
    public final TPMainActivity activity;

    public MainResultHandler(int action, TPMainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onResult(c_2 payload) {
        switch (action) {
            case 0:
                ProductInfo item = (ProductInfo) payload.F;
                Map<?, ?> extra = (Map<?, ?>) payload.G;
                // Without extras nothing happens; with them either a purchase starts or the library is refreshed
                boolean openLibraryTab = extra != null;

                if (extra != null) {
                    Object o = extra.get("TPBillingClient.triggerPurchase");

                    // Only a Boolean true starts a purchase. A missing key, false, or a
                    // non-Boolean such as the string "true" falls back to refreshing the library.
                    if (o instanceof Boolean && ((Boolean) o).booleanValue()) {
                        openLibraryTab = false;

                        BillingManager mgr = BillingManager.getDefaultInstance();
                        // The task is queued through runWhenConnected, and because openLibraryTab
                        // was cleared above, no library refresh follows.
                        mgr.runWhenConnected(new BackgroundTask(mgr, item, activity, 6));
                    }
                }

                if (openLibraryTab) {
                    LibraryFragment2 fragment = activity.findListFragment();

                    // If findListFragment returns null, the refresh is skipped without error.
                    if (fragment != null) {
                        fragment.ensureLibraryIsUpdated();
                    }
                }
                break;
            case 1:
                LibraryFragment2 fragment = activity.findListFragment();

                if (fragment != null) {
                    fragment.ensureLibraryIsUpdated();
                }
                break;
            default:
                activity.runOnUiThread(new ActivityRunnable(3, activity));
                break;
        }
    }
}
