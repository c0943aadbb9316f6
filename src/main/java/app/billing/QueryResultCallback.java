/*
 * Receives one answer from a product-details or purchases query and publishes it to a waiting task
 * through a shared AtomicReference and AtomicBoolean. The mode value only picks between switch
 * branches that do the same thing.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import playbilling.ProductDetailsCallback;
import playbilling.PurchasesCallback;

public final class QueryResultCallback implements ProductDetailsCallback, PurchasesCallback {
    public final int mode;

    public final AtomicReference result;
    public final AtomicBoolean done;

    public QueryResultCallback(AtomicReference result, AtomicBoolean done, int mode) {
        this.mode = mode;
        this.result = result;
        this.done = done;
    }

    public final void onProductDetails(ArrayList list) {
        switch (this.mode) {
            case 0:
                AtomicBoolean done = this.done;
                // The list is stored before the flag is raised, and both are atomics, so a thread
                // that sees done as true also sees the list; the waiting tasks rely on this order.
                this.result.set(list);
                done.set(true);
                break;
            default:
                AtomicBoolean done2 = this.done;
                this.result.set(list);
                done2.set(true);
            break;
        }
    }

    public final void onPurchases(List list) {
        switch (this.mode) {
            case 2:
                AtomicBoolean done = this.done;
                this.result.set(list);
                done.set(true);
                break;
            default:
                AtomicBoolean done2 = this.done;
                this.result.set(list);
                done2.set(true);
            break;
        }
    }
}
