package playbilling;

import app.billing.PurchaseUpdateHandler;

import billingclient.PlayBillingClient;

import com.google.android.gms.internal.play_billing.q_2;

import java.util.concurrent.Callable;

import params.RequestParams;

/**
 * A call to the store off the UI thread (kind 1: acknowledge the purchase whose token is in
 * params); the app's handler is told on the client's callback handler.
 */
public final class BillingCall implements Callable {
    public final PlayBillingClient client;
    public final RequestParams params;
    public final PurchaseUpdateHandler handler;
    public final int kind;

    public BillingCall(PlayBillingClient client, RequestParams params, PurchaseUpdateHandler handler, int kind) {
        this.client = client;
        this.params = params;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public Object call() {
        int code = client.service.acknowledgePurchase(client.context.getPackageName(), params.value);
        if (code != 0) {
            q_2.e("BillingClient", "Error acknowledge purchase; response code: " + code);
        }
        client.c.post(handler::acknowledge);
        return null;
    }
}
