package tasks;

import app.billing.PurchaseUpdateHandler;

import billingclient.PlayBillingClient;

/**
 * Runs when a store call timed out (kind 13: the acknowledge of a purchase): the app's handler is
 * told all the same.
 */
public final class TimeoutTask implements Runnable {
    public final PlayBillingClient client;
    public final PurchaseUpdateHandler handler;
    public final int kind;

    public TimeoutTask(PlayBillingClient client, PurchaseUpdateHandler handler, int kind) {
        this.client = client;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        handler.acknowledge();
    }
}
