package d2;

import android.os.Bundle;

import billingclient.PlayBillingClient;

import java.util.concurrent.Callable;

/**
 * R8 name of the buy-intent call with extra parameters, sent to the store.
 */
public final class t implements Callable {
    public final PlayBillingClient client;
    public final int apiVersion;
    public final String productId;
    public final String productType;
    public final c_2 flowParams;
    public final Bundle extraParams;

    public t(PlayBillingClient client, int apiVersion, String productId, String productType, c_2 flowParams, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.productType = productType;
        this.flowParams = flowParams;
        this.extraParams = extraParams;
    }

    @Override
    public Object call() {
        // call() ignores flowParams; only extraParams and apiVersion reach the service.
        return client.service.getBuyIntent(apiVersion, client.context.getPackageName(), productId, productType, extraParams);
    }
}
