/*
 * Handles purchase updates from the billing client: for each completed purchase not yet
 * acknowledged, it sends an acknowledgement request with the purchase's token. acknowledge
 * registers a mode-0 PurchaseCompletionCallback under the existingPurchasesWereUpdated name and
 * starts a purchase refresh. Every failure branch in processPurchases calls acknowledge directly,
 * so the owned-purchase set is reloaded even when no request was sent.
 */
package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.q_2;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import androidx.activity.result.c_2;

import billing.BillingManager;
import app.core.AppLog;
import logging.LogEntries;
import params.RequestParams;
import playbilling.BillingCall;
import billingclient.PlayBillingClient;
import billingclient.BillingResult;
import billingclient.BillingResults;
import tasks.TimeoutTask;

public final class PurchaseUpdateHandler {
    public final BillingManager manager;

    public PurchaseUpdateHandler(BillingManager manager) {
        this.manager = manager;
    }

    public final void acknowledge() {
        BillingManager manager = this.manager;
        manager.getClass();
        AppLog.info("onAcknowledgePurchaseResponse");
        // i receives the same event name that PurchaseHistoryTask posts after a refresh; its
        // return value is kept in cacheDir, which the mode-0 callback later passes to R.
        manager.cacheDir = c_2.z().i("TPBillingClient.existingPurchasesWereUpdated", new PurchaseCompletionCallback(0, manager));
        manager.refreshPurchases();
    }

    public final void processPurchases(BillingResult billingResult, List purchases) {
        BillingManager manager = this.manager;
        manager.getClass();
        AppLog.info("onPurchasesUpdated");
        // A non-zero response code or a null list means nothing is processed.
        if (billingResult.responseCode != 0 || purchases == null) {
            return;
        }
        for (Purchase purchase : (List<Purchase>) purchases) {
            Iterator<String> it = purchase.a().iterator();
            while (it.hasNext()) {
                AppLog.info("Product: " + it.next());
            }
            JSONObject json = purchase.c;
            // Purchases in state 4 are still pending.
            if (json.optInt("purchaseState", 1) != 4) {
                AppLog.info("Purchased");
                // A missing acknowledged key reads as true, so only purchases explicitly marked
                // false are acknowledged.
                if (!json.optBoolean("acknowledged", true)) {
                    AppLog.info("Acknowledging...");
                    // Each purchase gets its own handler over the same manager; it is passed to
                    // the request and its timeout task, and the failure branches call it.
                    PurchaseUpdateHandler purchaseUpdateHandler2 = new PurchaseUpdateHandler(manager);
                    // The "token" key is tried first, with "purchaseToken" as the fallback; if
                    // both keys are absent the result is an empty string, which the isEmpty branch
                    // below catches.
                    String str = json.optString("token", json.optString("purchaseToken"));
                    if (str == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    // The token travels as the request value. The checks below run in order:
                    // connection ready, token non-empty, feature supported, and then submission
                    // with a 30000 ms limit and a TimeoutTask.
                    RequestParams params = new RequestParams();
                    params.value = str;
                    PlayBillingClient connection = (PlayBillingClient) manager.connection;
                    if (!connection.isReady()) {
                        connection.eventLogger.logEvent(LogEntries.failure(2, 3, BillingResults.SERVICE_DISCONNECTED));
                        purchaseUpdateHandler2.acknowledge();
                    } else if (TextUtils.isEmpty(params.value)) {
                        q_2.e("BillingClient", "Please provide a valid purchase token.");
                        connection.eventLogger.logEvent(LogEntries.failure(26, 3, BillingResults.EMPTY_TOKEN));
                        purchaseUpdateHandler2.acknowledge();
                    } else if (!connection.featureSupported) {
                        connection.eventLogger.logEvent(LogEntries.failure(27, 3, BillingResults.FEATURE_NOT_SUPPORTED));
                        purchaseUpdateHandler2.acknowledge();
                    } else if (connection.submit(new BillingCall(connection, params, purchaseUpdateHandler2, 1), 30000L, new TimeoutTask(connection, purchaseUpdateHandler2, 13), connection.callbackHandler()) == null) {
                        // The request could not be scheduled.
                        BillingResult result = connection.connectionResult();
                        connection.eventLogger.logEvent(LogEntries.failure(25, 3, result));
                        purchaseUpdateHandler2.acknowledge();
                    }
                }
            }
        }
    }
}
