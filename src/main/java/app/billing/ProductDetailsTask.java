/*
 * Looks up one product's details from the billing client and announces the result. A mode-0
 * instance only queues a mode-1 copy of itself through runWhenConnected on the billing manager,
 * passing along the same result holders. The mode-1 copy sends two product queries, one for type
 * "inapp" and one for "subs". Each is answered through a QueryResultCallback that fills one
 * AtomicReference and raises one AtomicBoolean. The copy then blocks its thread until both flags
 * are up, searches both lists for the product, adds the id to the manager's holder set and hands a
 * c_2 carrying the details to P on c_2.z().
 */
package app.billing;

import androidx.activity.result.c_2;

import billing.BillingManager;
import collect.FixedList;
import collect.FixedListImpl;
import app.core.AppLog;
import billingclient.PlayBillingClient;
import playbilling.ProductInfo;
import playbilling.ProductQueryBuilder;
import playbilling.ProductQueryParams;
import query.ProductListBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ProductDetailsTask implements Runnable {
    public final int mode;

    public final BillingManager billingManager;
    public final String productId;
    /**
     * Filled by the in-app query callback; it must hold a Collection once detailsLoaded turns
     * true, since it is passed to addAll.
     */
    public final AtomicReference detailsResult;
    /**
     * Must start false: the wait loop ends as soon as both flags read true, so a flag left true
     * from an earlier query would let stale or null results through.
     */
    public final AtomicBoolean detailsLoaded;
    public final AtomicReference subsResult;
    public final AtomicBoolean subsLoaded;
    /**
     * Copied into the completion event's params under "TPBillingClient.triggerPurchase".
     */
    public final boolean triggerPurchase;

    public ProductDetailsTask(BillingManager billingManager, String productId, AtomicReference detailsResult, AtomicBoolean detailsLoaded, AtomicReference subsResult, AtomicBoolean subsLoaded, boolean triggerPurchase, int mode) {
        this.mode = mode;
        this.billingManager = billingManager;
        this.productId = productId;
        this.detailsResult = detailsResult;
        this.detailsLoaded = detailsLoaded;
        this.subsResult = subsResult;
        this.subsLoaded = subsLoaded;
        this.triggerPurchase = triggerPurchase;
    }

    @Override
    public final void run() {
        // Mode 0 hands the query over to the billing manager; the other mode runs it.
        switch (mode) {
            case 0:
                String productId = this.productId;
                AtomicReference detailsResult = this.detailsResult;
                AtomicBoolean detailsLoaded = this.detailsLoaded;
                AtomicReference subsResult = this.subsResult;
                AtomicBoolean subsLoaded = this.subsLoaded;
                boolean triggerPurchase = this.triggerPurchase;
                BillingManager billingManager = this.billingManager;
                billingManager.getClass();
                // The copy gets mode 1 and the same holders, so the caller's AtomicReferences are
                // the ones that get filled.
                billingManager.runWhenConnected(new ProductDetailsTask(billingManager, productId, detailsResult, detailsLoaded, subsResult, subsLoaded, triggerPurchase, 1));
                break;
            default:
                BillingManager billingManager2 = this.billingManager;
                String productId2 = this.productId;
                AtomicReference detailsResult2 = this.detailsResult;
                AtomicBoolean detailsLoaded2 = this.detailsLoaded;
                AtomicReference subsResult2 = this.subsResult;
                AtomicBoolean subsLoaded2 = this.subsLoaded;
                boolean triggerPurchase2 = this.triggerPurchase;
                billingManager2.getClass();
                ProductQueryBuilder queryProductParams = new ProductQueryBuilder();
                queryProductParams.productId = productId2;
                queryProductParams.productType = "inapp";
                FixedListImpl products = FixedList.of(queryProductParams.build());
                ProductListBuilder listBuilder = new ProductListBuilder();
                listBuilder.setProductList(products);
                ProductQueryParams par = new ProductQueryParams(listBuilder);
                ((PlayBillingClient) billingManager2.connection).queryProductDetails(par, new QueryResultCallback(detailsResult2, detailsLoaded2, 0));
                // The subscription query mirrors the in-app one; only the product type and the
                // holder pair it fills differ.
                ProductQueryBuilder queryProductParams2 = new ProductQueryBuilder();
                queryProductParams2.productId = productId2;
                queryProductParams2.productType = "subs";
                FixedListImpl products2 = FixedList.of(queryProductParams2.build());
                ProductListBuilder listBuilder2 = new ProductListBuilder();
                listBuilder2.setProductList(products2);
                ProductQueryParams par2 = new ProductQueryParams(listBuilder2);
                ((PlayBillingClient) billingManager2.connection).queryProductDetails(par2, new QueryResultCallback(subsResult2, subsLoaded2, 1));
                // Wait until both queries have reported back.
                while (!detailsLoaded2.get() || !subsLoaded2.get()) {
                    try {
                        // Polls every 100 ms with no time limit; the loop exits only when both
                        // callbacks have set their flags.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait by escaping as an unchecked exception, so
                        // nothing is recorded or posted.
                        throw new RuntimeException(e);
                    }
                }
                // In-app results come first, so if both lists held the id, the in-app entry would
                // be the one reported.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll((Collection) detailsResult2.get());
                arrayList.addAll((Collection) subsResult2.get());
                Iterator it = arrayList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ProductInfo productDetails = (ProductInfo) it.next();
                        // Only the first match is used, because the break after posting stops the
                        // scan; if neither list has the id, nothing is recorded or posted.
                        if (productDetails.productId.equals(productId2)) {
                            AppLog.info("Name: " + productDetails.name + " / Description: " + productDetails.description + " / Type: " + productDetails.productType);
                            // Synchronizes on the manager, the same monitor PurchaseHistoryTask
                            // holds while it rebuilds context; the LinkedHashSet keeps one copy of
                            // a repeated id.
                            synchronized (billingManager2) {
                                ((LinkedHashSet) billingManager2.holder).add(productId2);
                            }
                            HashMap params = new HashMap();
                            params.put("TPBillingClient.triggerPurchase", Boolean.valueOf(triggerPurchase2));
                            // The event name, the matched details and the params map go into a new
                            // c_2, which is handed to P on the object c_2.z() returns.
                            c_2.z().P(new c_2("TPBillingClient.queryProductCompleted", productDetails, params, 15));
                            break;
                        }
                    } else {
                        break;
                    }
                }
        }
    }
}
