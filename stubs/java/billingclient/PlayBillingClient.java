package billingclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.billing.PurchaseUpdateHandler;
import app.view.DispatchHandler;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.f2_2;
import com.google.android.gms.internal.play_billing.q_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import params.RequestParams;
import playbilling.ProductDetailsCallback;
import playbilling.ProductQueryBuilder;
import playbilling.ProductQueryParams;
import playbilling.PurchasesCallback;

/**
 * Stand-in for the Play Billing client (BillingClientImpl). The connection itself is started by
 * the app's inlined code (BillingManager.runWhenConnected binds the store's service); the calls
 * here go to the bound BillingService, which under the host is the stand-in store. The R8 member
 * names the inlined purchase flow uses are kept beside the readable ones: a() isReady, b version,
 * c UI handler, e context and e(result) failure report, f logger, h() submit, i..s feature flags.
 */
public class PlayBillingClient {
    public final Context context;
    public final Context e;
    public final String version = "6.0.1";
    public final String b = version;
    public final DispatchHandler logger;
    public final DispatchHandler f;
    public final DispatchHandler eventLogger;
    public final DispatchHandler receiverManager;
    public final Handler c = new Handler(Looper.getMainLooper());
    public final PurchaseUpdateHandler listener;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int state;
    public BillingServiceConnection serviceConnection;
    public volatile BillingService service;
    public boolean featureSupported;
    public boolean i;
    public boolean k;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean o;
    public boolean p;
    public boolean s;

    public PlayBillingClient(Context context, PurchaseUpdateHandler listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.e = this.context;
        this.listener = listener;
        this.logger = new DispatchHandler(this.context, new f2_2(version, this.context.getPackageName()));
        this.f = logger;
        this.eventLogger = logger;
        this.receiverManager = new DispatchHandler(this.context, listener, (DispatchHandler) null);
    }

    public boolean isReady() {
        return state == 2 && service != null;
    }

    public boolean a() {
        return isReady();
    }

    /** Reports a failed purchase flow to the purchases listener on the UI thread. */
    public void e(BillingResult result) {
        c.post(() -> listener.processPurchases(result, null));
    }

    public Handler callbackHandler() {
        Looper looper = Looper.myLooper();
        return looper == null ? c : new Handler(looper);
    }

    public BillingResult connectionResult() {
        return state == 0 || state == 3 ? BillingResults.SERVICE_DISCONNECTED : BillingResults.INTERNAL_ERROR;
    }

    /** Runs the call off the UI thread; after the timeout the call is cancelled and onTimeout runs. */
    public Future submit(Callable call, long timeoutMillis, Runnable onTimeout, Handler handler) {
        Future future = executor.submit(call);
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                q_2.e("BillingClient", "Async task is taking too long, cancel it!");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, (long) (timeoutMillis * 0.95d));
        return future;
    }

    public Future h(Callable call, long timeoutMillis, Runnable onTimeout, Handler handler) {
        return submit(call, timeoutMillis, onTimeout, handler);
    }

    public void queryProductDetails(ProductQueryParams params, ProductDetailsCallback callback) {
        Handler reply = callbackHandler();
        // Callbacks here get only a list, while the library's listeners also receive a
        // BillingResult; when the client isn't ready, or the store answers with an error code, the
        // list is simply empty.
        if (!isReady()) {
            reply.post(() -> callback.onProductDetails(new ArrayList()));
            return;
        }
        executor.execute(() -> {
            ArrayList found = new ArrayList();
            ArrayList<String> ids = new ArrayList<>();
            // Every id is queried under the first product's type, and an empty product list throws
            // on the worker thread, so the callback is never called; the library's params builder
            // rejects an empty or mixed-type list instead.
            String type = ((ProductQueryBuilder) params.products.get(0)).productType;
            for (Object product : params.products) {
                ids.add(((ProductQueryBuilder) product).productId);
            }
            Bundle answer = service.getProductDetails(context.getPackageName(), type, ids);
            if (q_2.a(answer, "BillingClient") == 0) {
                ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
                for (String json : details != null ? details : new ArrayList<String>()) {
                    try {
                        found.add(new d2.g_2(new JSONObject(json)));
                    } catch (JSONException ex) {
                        q_2.e("BillingClient", "Got a JSON exception trying to decode ProductDetails.");
                    }
                }
            }
            reply.post(() -> callback.onProductDetails(found));
        });
    }

    public void queryPurchases(RequestParams params, PurchasesCallback callback) {
        Handler reply = callbackHandler();
        if (!isReady()) {
            reply.post(() -> callback.onPurchases(new ArrayList()));
            return;
        }
        executor.execute(() -> {
            // One store call gives every purchase here, whereas the library follows continuation
            // tokens across several replies.
            List purchases = readPurchases(service.getPurchases(context.getPackageName(), params.value));
            reply.post(() -> callback.onPurchases(purchases));
        });
    }

    /** The purchases in a store reply (empty on an error reply). */
    public static List readPurchases(Bundle answer) {
        List purchases = new ArrayList();
        if (answer == null || q_2.a(answer, "BillingClient") != 0) {
            return purchases;
        }
        ArrayList<String> data = answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        for (int index = 0; data != null && index < data.size(); index++) {
            try {
                purchases.add(new Purchase(data.get(index), signatures != null && index < signatures.size() ? signatures.get(index) : ""));
            } catch (JSONException ex) {
                q_2.e("BillingClient", "Got an exception trying to decode the purchase!");
            }
        }
        return purchases;
    }
}
