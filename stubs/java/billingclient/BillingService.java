package billingclient;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the store's in-app billing service interface (what the bound binder offers).
 * Replies use the store's bundle keys (RESPONSE_CODE, DEBUG_MESSAGE, BUY_INTENT, DETAILS_LIST,
 * INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST).
 */
public interface BillingService {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getProductDetails(String packageName, String type, ArrayList<String> productIds);

    Bundle getBuyIntent(int apiVersion, String packageName, String productId, String type, Bundle extraParams);

    Bundle getPurchases(String packageName, String type);

    int acknowledgePurchase(String packageName, String purchaseToken);
}
