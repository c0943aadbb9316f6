/*
 * Reacts to a result in one of two ways, chosen by the mode given at construction: it either
 * re-announces a completed purchase for a billing manager or refreshes a document fragment.
 */
package app.billing;

import androidx.activity.result.c_2;
import billing.BillingManager;
import com.zalnolin.touchpoint.fragments.DocumentFragment;
import app.core.ResultListener;

public final class PurchaseCompletionCallback implements ResultListener {
    public final int mode;

    public final Object target;

    public PurchaseCompletionCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onResult(c_2 holder) {
        switch (mode) {
            // Mode 0 expects a BillingManager target: R receives the value that acknowledge stored
            // in cacheDir, and then a purchaseCompleted c_2 goes to P.
            case 0:
                BillingManager forTarget = (BillingManager) this.target;
                forTarget.getClass();
                c_2 event = c_2.z();
                event.R(forTarget.cacheDir);
                event.P(new c_2(forTarget, "TPBillingClient.purchaseCompleted"));
                break;
            default:
                // Any other mode expects a DocumentFragment target; a target of the wrong type
                // throws ClassCastException at this cast.
                DocumentFragment forTarget2 = (DocumentFragment) this.target;
                int i = DocumentFragment.defaultState;
                forTarget2.refreshView();
                break;
        }
    }
}
