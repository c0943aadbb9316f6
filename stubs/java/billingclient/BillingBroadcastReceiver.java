package billingclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.billing.PurchaseUpdateHandler;
import app.view.DispatchHandler;

import com.google.android.gms.internal.play_billing.q_2;

/**
 * Stand-in for the billing library's purchases-updated receiver: a store broadcast becomes a call
 * of the app's purchases listener. manager is the DispatchHandler that holds this receiver.
 */
public final class BillingBroadcastReceiver extends BroadcastReceiver {
    public final DispatchHandler manager;
    public final PurchaseUpdateHandler listener;
    public final DispatchHandler localListener;
    public boolean registered;

    public BillingBroadcastReceiver(DispatchHandler manager, PurchaseUpdateHandler listener, DispatchHandler localListener) {
        this.manager = manager;
        this.listener = listener;
        this.localListener = localListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            q_2.e("BillingBroadcastManager", "Bundle is null.");
            listener.processPurchases(BillingResults.INTERNAL_ERROR, null);
            return;
        }
        int code = q_2.a(extras, "BillingBroadcastManager");
        BillingResult result = new d2.d_2(code, q_2.c(extras, "BillingBroadcastManager"));
        listener.processPurchases(result, PlayBillingClient.readPurchases(extras));
    }
}
