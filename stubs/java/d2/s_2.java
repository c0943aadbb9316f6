package d2;

import android.os.Bundle;

import billingclient.PlayBillingClient;

import java.util.concurrent.Callable;

/**
 * R8 name of the plain buy-intent call (no extra parameters), sent to the store.
 */
public final class s_2 implements Callable {
    public final PlayBillingClient client;
    public final String productId;
    public final String productType;
    public final int kind;

    public s_2(PlayBillingClient client, String productId, String productType, int kind) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // call() fixes API version 3 and empty extras, and ignores kind.
        return client.service.getBuyIntent(3, client.context.getPackageName(), productId, productType, new Bundle());
    }
}
