/*
 * Answers the app's billing calls from two in-memory JSON maps, catalogue and owned. Unlike the
 * Play Store, purchases come only from a test's makeOwned rather than a user's buy flow, and every
 * signature handed out is an empty string where the store signs each purchase's data.
 */
package host;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import billingclient.BillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

/**
 * Stands in for the Play Store's billing service under Robolectric. It answers as a store does
 * (support check, product details, buy intent, purchases, acknowledge) and owns nothing: every
 * product is unpaid until a test's own call to makeOwned. install() makes the app's bind to the
 * store's billing service reach this object.
 */
public final class StandInBillingStore extends Binder implements BillingService, IInterface {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final String SERVICE_CLASS = "com.android.vending.billing.InAppBillingService";

    private final Context context;
    private final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();

    private StandInBillingStore(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
    }

    /** Registers the store's billing service with Robolectric and returns the store. */
    public static StandInBillingStore install(Application application) {
        StandInBillingStore store = new StandInBillingStore(application);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(STORE_PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = STORE_PACKAGE;
        info.serviceInfo.name = SERVICE_CLASS;
        Shadows.shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, info);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(STORE_PACKAGE, SERVICE_CLASS), store);
        return store;
    }

    /** Lists a product for sale (type "inapp" or "subs"); it stays unpaid. */
    public synchronized void addProduct(String productId, String type, String name, String description, String price) {
        try {
            JSONObject details = new JSONObject()
                    .put("productId", productId).put("type", type).put("name", name).put("title", name)
                    .put("description", description).put("packageName", context.getPackageName());
            JSONObject offer = new JSONObject().put("formattedPrice", price).put("offerIdToken", "offer-" + productId);
            if ("subs".equals(type)) {
                details.put("subscriptionOfferDetails", new JSONArray().put(offer.put("offerToken", "offer-" + productId)));
            } else {
                details.put("oneTimePurchaseOfferDetails", offer);
            }
            catalogue.put(productId, details);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test's own purchase: the product becomes owned and the app is told as by the store. */
    public void makeOwned(String productId) {
        JSONObject purchase;
        synchronized (this) {
            if (!catalogue.containsKey(productId)) {
                throw new IllegalArgumentException("Unknown product " + productId);
            }
            try {
                purchase = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", context.getPackageName()).put("productId", productId)
                        .put("productIds", new JSONArray().put(productId)).put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0).put("purchaseToken", UUID.randomUUID().toString())
                        .put("acknowledged", false);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            owned.put(productId, purchase);
        }
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(context.getPackageName());
        update.putExtra("RESPONSE_CODE", 0);
        update.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", list(purchase.toString()));
        // An empty signature goes out where the Play Store would send one over the purchase data.
        update.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", list(""));
        context.sendBroadcast(update);
    }

    public synchronized boolean isAcknowledged(String productId) {
        JSONObject purchase = owned.get(productId);
        return purchase != null && purchase.optBoolean("acknowledged");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) || "subs".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getProductDetails(String packageName, String type, ArrayList<String> productIds) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : productIds) {
            JSONObject product = catalogue.get(id);
            if (product != null && type.equals(product.optString("type"))) {
                details.add(product.toString());
            }
        }
        Bundle reply = reply(0, "");
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String productId, String type, Bundle extraParams) {
        JSONObject product = catalogue.get(productId);
        if (product == null || !type.equals(product.optString("type"))) {
            return reply(4, "Item is not available for purchase.");
        }
        if (owned.containsKey(productId)) {
            return reply(7, "Item is already owned.");
        }
        // The buy intent names a store screen that this stub never registers, so owning a product
        // goes through makeOwned instead.
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(STORE_PACKAGE).putExtra("productId", productId);
        Bundle reply = reply(0, "");
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return reply;
    }

    @Override
    public synchronized Bundle getPurchases(String packageName, String type) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Map.Entry<String, JSONObject> entry : owned.entrySet()) {
            if (type.equals(catalogue.get(entry.getKey()).optString("type"))) {
                data.add(entry.getValue().toString());
                signatures.add("");
            }
        }
        Bundle reply = reply(0, "");
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    /**
     * Unlike the Play Store, an unacknowledged purchase is never refunded or dropped here;
     * acknowledging only sets the flag that isAcknowledged reads.
     */
    @Override
    public synchronized int acknowledgePurchase(String packageName, String purchaseToken) {
        for (JSONObject purchase : owned.values()) {
            if (purchase.optString("purchaseToken").equals(purchaseToken)) {
                try {
                    purchase.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return 0;
            }
        }
        return 8;
    }

    private static Bundle reply(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", message);
        return bundle;
    }

    private static ArrayList<String> list(String item) {
        ArrayList<String> items = new ArrayList<>();
        items.add(item);
        return items;
    }
}
