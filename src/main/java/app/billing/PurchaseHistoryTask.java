/*
 * Reloads the set of product ids the user already owns from the billing client. As with product
 * lookups, a mode-0 instance queues a mode-1 copy through runWhenConnected. The copy queries
 * purchases of type "inapp" and "subs" into the shared holders and waits for both. Holding the
 * manager's monitor, it swaps in a new context set and clears started. If refreshAgain was set in
 * the meantime, it starts another refresh instead of posting the existingPurchasesWereUpdated
 * event.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import androidx.activity.result.c_2;

import billing.BillingManager;
import app.core.AppLog;
import params.RequestParams;
import billingclient.PlayBillingClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class PurchaseHistoryTask implements Runnable {
    public final int mode;

    public final BillingManager billingManager;
    /**
     * Both holder pairs are shared with the mode-1 copy; the flags must start false, or the wait
     * ends on stale data.
     */
    public final AtomicReference inappResult;
    public final AtomicBoolean inappLoaded;
    public final AtomicReference subsResult;
    public final AtomicBoolean subsLoaded;

    public PurchaseHistoryTask(BillingManager billingManager, AtomicReference inappResult, AtomicBoolean inappLoaded, AtomicReference subsResult, AtomicBoolean subsLoaded, int mode) {
        this.mode = mode;
        this.billingManager = billingManager;
        this.inappResult = inappResult;
        this.inappLoaded = inappLoaded;
        this.subsResult = subsResult;
        this.subsLoaded = subsLoaded;
    }

    @Override
    public final void run() {
        // Mode 0 hands the query over to the billing manager; the other mode runs it.
        switch (mode) {
            case 0:
                AtomicReference inappResult = this.inappResult;
                AtomicBoolean inappLoaded = this.inappLoaded;
                AtomicReference subsResult = this.subsResult;
                AtomicBoolean subsLoaded = this.subsLoaded;
                BillingManager billingManager = this.billingManager;
                billingManager.getClass();
                billingManager.runWhenConnected(new PurchaseHistoryTask(billingManager, inappResult, inappLoaded, subsResult, subsLoaded, 1));
                break;
            default:
                BillingManager billingManager2 = this.billingManager;
                AtomicReference inappResult2 = this.inappResult;
                AtomicBoolean inappLoaded2 = this.inappLoaded;
                AtomicReference subsResult2 = this.subsResult;
                AtomicBoolean subsLoaded2 = this.subsLoaded;
                billingManager2.getClass();
                RequestParams params = new RequestParams();
                // The request value carries the product type; the two queries differ only in it
                // and in the holder pair they fill.
                params.value = "inapp";
                ((PlayBillingClient) billingManager2.connection).queryPurchases(params, new QueryResultCallback(inappResult2, inappLoaded2, 2));
                RequestParams params2 = new RequestParams();
                params2.value = "subs";
                ((PlayBillingClient) billingManager2.connection).queryPurchases(params2, new QueryResultCallback(subsResult2, subsLoaded2, 3));
                // Wait until both queries have reported back.
                while (!inappLoaded2.get() || !subsLoaded2.get()) {
                    try {
                        // Uses the same 100 ms polling as product lookups: there is no time limit,
                        // and an interrupt surfaces as a RuntimeException before any manager state
                        // changes.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                ArrayList arrayList = new ArrayList();
                arrayList.addAll((Collection) inappResult2.get());
                arrayList.addAll((Collection) subsResult2.get());
                boolean again;
                synchronized (billingManager2) {
                    // A fresh set replaces the old one, so ids of purchases missing from this read
                    // drop out rather than lingering.
                    billingManager2.context = new LinkedHashSet<>();
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        // Only the first string in each purchase's a() list is recorded. The
                        // LinkedHashSet keeps one copy of each id, with in-app ones first, so two
                        // purchases reporting the same first id yield one entry.
                        String sku = (String) ((Purchase) it.next()).a().get(0);
                        AppLog.info("Purchase: " + sku);
                        ((LinkedHashSet) billingManager2.context).add(sku);
                    }
                    billingManager2.started = false;
                    // started and refreshAgain are handled under the same monitor, so this read
                    // and the reset of started happen as one step for any code that also locks the
                    // manager.
                    again = billingManager2.refreshAgain;
                }
                // A refresh asked for meanwhile reads the store again, and that read posts instead.
                if (again) {
                    billingManager2.refreshPurchases();
                    return;
                }
                // Posted only when no refresh was requested in the meantime.
                c_2.z().P(new c_2(billingManager2, "TPBillingClient.existingPurchasesWereUpdated"));
        }
    }
}
