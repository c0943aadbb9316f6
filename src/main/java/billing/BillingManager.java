/*
 * Mixes Play billing access with drawer UI state: two lazily created shared instances exist, one
 * holding a PlayBillingClient and one holding an activity and its cache path. runWhenConnected
 * runs a task at once when open is set; otherwise it drives the client's connection, and each
 * outcome reaches a DispatchHandler wrapping the task, either directly or through the service
 * connection. Purchase data comes from background threads: startBackgroundTask starts at most one
 * PurchaseHistoryTask while started is set, and checkPurchased starts a ProductDetailsTask on each
 * miss. The fields are typed Object and cast at each use, so what a field holds depends on which
 * factory built the instance.
 */
package billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.billing.ProductDetailsTask;
import app.billing.PurchaseHistoryTask;
import app.billing.PurchaseUpdateHandler;
import app.core.FMSApplication;
import app.figure.EditToolbar;
import app.view.DispatchHandler;

import billingclient.BillingBroadcastReceiver;
import billingclient.BillingResult;
import billingclient.BillingResults;
import billingclient.BillingServiceConnection;
import billingclient.PlayBillingClient;

import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.google.android.gms.internal.play_billing.q_2;

import app.compat.ReceiverCompat;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import logging.LogEntries;

public final class BillingManager {

    /**
     * Typed Object because instances use it differently: getDefaultInstance stores an empty
     * LinkedHashSet, while toggleDrawer casts it to EditToolbar.
     */
    public Object holder;
    public static BillingManager defaultInstance;

    /**
     * Lazily creates the shared instance backed by the Play billing client.
     */
    public static BillingManager getDefaultInstance() {
        if (defaultInstance == null) {
            BillingManager manager = new BillingManager();
            manager.open = false;
            manager.started = false;
            manager.holder = new LinkedHashSet<>();

            FMSApplication app = FMSApplication.getInstance();
            PurchaseUpdateHandler callbacks = new PurchaseUpdateHandler(manager);
            // The check runs after the handler is made but before the client is built, so with no
            // application the exception leaves defaultInstance unset and the next call tries
            // again.
            if (app == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            manager.connection = new PlayBillingClient(app, callbacks);
            defaultInstance = manager;
        }
        return defaultInstance;
    }

    public static BillingManager contextInstance;

    /**
     * Lazily creates the instance that keeps its cache in the activity's files directory.
     */
    public static BillingManager getContextInstance(Context context) {
        // Once set, later calls get the same instance and their context argument is not used.
        if (contextInstance == null) {
            // The cast requires an Activity; any other Context fails here with a
            // ClassCastException.
            Context activity = (Activity)context;
            BillingManager manager = new BillingManager();
            manager.connection = "Merged.pdf";
            manager.open = false;
            manager.started = false;
            manager.context = activity;
            // Only the absolute path string is kept; new File does not create the Cache directory.
            manager.cacheDir = new File(activity.getFilesDir(), "Cache").getAbsolutePath();
            contextInstance = manager;
        }
        return contextInstance;
    }

    /**
     * startBackgroundTask flips this to true under the instance lock, so only the first caller
     * starts a purchase-history thread.
     */
    public boolean started;
    /** PDF session: pages get annotation layers while set. */
    public boolean enabled = true;

    /**
     * A PlayBillingClient in the default instance and the "Merged.pdf" name in the context
     * instance; runWhenConnected casts it to PlayBillingClient.
     */
    public Object connection;
    /**
     * Holds the activity in the context instance, while checkPurchased reads it as a LinkedHashSet
     * of owned SKUs.
     */
    public Object context;
    public Object cacheDir;
    /**
     * Serves as the drawer's shown state in toggleDrawer and as the connected flag read by
     * runWhenConnected.
     */
    public boolean open;
    /**
     * Flips open and returns the new value, which is true when the drawer was just shown; holder
     * must already hold an EditToolbar.
     */
    public final boolean toggleDrawer() {
        if (this.open) {
            this.open = false;
            EditToolbar mgr = ((EditToolbar)holder);
            Animation animation;
            // Type 2 is Animation.RELATIVE_TO_PARENT, so the drawer moves from x = 0 to one full
            // parent width, sliding right out of view over 500 ms.
            animation = (Animation)(new TranslateAnimation(2, 0.0F, 2, 1.0F, 2, 0.0F, 2, 0.0F));
            animation.setDuration(500L);
            animation.setInterpolator((android.view.animation.Interpolator)(new AccelerateInterpolator()));
            View drawer_container = mgr.view;
            drawer_container.startAnimation(animation);
            drawer_container.setVisibility(View.GONE);

            if (mgr.popup != null && mgr.popup.isShowing()) {
                mgr.popup.dismiss();
            }

        } else {
            this.open = true;
            EditToolbar mgr = ((EditToolbar)holder);
            mgr.setState(1);
            ((PdfViewerFragment) mgr.owner).updateUndoRedoButtons();
            if (mgr.popup != null && mgr.popup.isShowing()) {
                mgr.popup.dismiss();
            }
            Animation animation;
            // Mirror of the hide animation: it starts one parent width to the right and ends at x
            // = 0, sliding the drawer in.
            animation = (Animation)(new TranslateAnimation(2, 1.0F, 2, 0.0F, 2, 0.0F, 2, 0.0F));
            animation.setDuration(500L);
            animation.setInterpolator((android.view.animation.Interpolator)(new AccelerateInterpolator()));
            View drawer_container = mgr.view;
            drawer_container.startAnimation(animation);
            drawer_container.setVisibility(View.VISIBLE);
            drawer_container.bringToFront();

        }
        return this.open;
    }

    /**
     * Runs the task at once when connected, otherwise starts the billing connection first.
     */
    public final void runWhenConnected(final Runnable executeOnSuccess) {
        boolean connected;
        synchronized(this) {
            connected = this.open;
        }

        if (connected) {
            executeOnSuccess.run();
        } else {
            PlayBillingClient client = (PlayBillingClient)this.connection;
            DispatchHandler callback = new DispatchHandler(this, executeOnSuccess, 15);
            if (client.isReady()) {
                q_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
                client.logger.logResponse(LogEntries.success(6));
                callback.onBillingStatus(BillingResults.CONNECTED);
            } else {
                // This code treats state 1 as connecting and 3 as closed for good; any other value
                // is free to start a new connection.
                int state = client.state;
                int failureCode = 1;
                DispatchHandler logger;
                BillingResult billingResult;
                int errorCode;
                // A second request made while connecting is reported as CONNECTION_IN_PROGRESS
                // with code 37 and does not start another bind.
                if (state == 1) {
                    q_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                    logger = client.logger;
                    billingResult = BillingResults.CONNECTION_IN_PROGRESS;
                    errorCode = 37;
                } else {
                    if (client.state != 3) {
                        client.state = 1;
                        DispatchHandler receiverManager = client.receiverManager;
                        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                        BillingBroadcastReceiver broadcastReceiver = (BillingBroadcastReceiver)receiverManager.secondary;
                        Context context = (Context)receiverManager.primary;
                        if (!broadcastReceiver.registered) {
                            int sdkVersion = Build.VERSION.SDK_INT;
                            DispatchHandler owner = broadcastReceiver.manager;
                            if (sdkVersion >= 33) {
                                ReceiverCompat.registerReceiver(context, (BillingBroadcastReceiver) owner.secondary, intentFilter);
                            } else {
                                context.registerReceiver((BillingBroadcastReceiver) owner.secondary, intentFilter);
                            }

                            broadcastReceiver.registered = true;
                        }

                        q_2.d("BillingClient", "Starting in-app billing setup.");
                        // The connection carries the callback, so a successful bind reports its
                        // result later through it rather than here.
                        client.serviceConnection = new BillingServiceConnection(client, callback);
                        Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        bindIntent.setPackage("com.android.vending");
                        // Looks up the billing service by explicit package; a null or empty result
                        // gives failure code 41.
                        List<ResolveInfo> services = client.context.getPackageManager().queryIntentServices(bindIntent, 0);
                        if (services != null && !services.isEmpty()) {
                            // If the first match has no serviceInfo, failureCode stays 1 and the
                            // unavailable path below still runs.
                            ServiceInfo serviceInfo = services.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String className = serviceInfo.name;
                                // The match must belong to com.android.vending and name a class;
                                // otherwise the failure code is 40.
                                if ("com.android.vending".equals(packageName) && className != null) {
                                    ComponentName componentName = new ComponentName(packageName, className);
                                    Intent explicitIntent = new Intent(bindIntent);
                                    explicitIntent.setComponent(componentName);
                                    explicitIntent.putExtra("playBillingLibraryVersion", client.version);
                                    // Flag 1 is Context.BIND_AUTO_CREATE; a true result returns
                                    // with state still 1 and leaves the outcome to the service
                                    // connection.
                                    if (client.context.bindService(explicitIntent, client.serviceConnection, 1)) {
                                        q_2.d("BillingClient", "Service was bonded successfully.");
                                        return;
                                    }

                                    q_2.e("BillingClient", "Connection to Billing service is blocked.");
                                    failureCode = 39;
                                } else {
                                    q_2.e("BillingClient", "The device doesn't have valid Play Store.");
                                    failureCode = 40;
                                }
                            }
                        } else {
                            failureCode = 41;
                        }

                        // Resetting state to 0 lets a later call try to connect again.
                        client.state = 0;
                        q_2.d("BillingClient", "Billing service unavailable on device.");
                        DispatchHandler failureLogger = client.logger;
                        BillingResult unavailable = BillingResults.SERVICE_UNAVAILABLE;
                        // Every bind failure reports SERVICE_UNAVAILABLE; only the logged code
                        // (39, 40, 41 or 1) tells the causes apart.
                        failureLogger.logEvent(LogEntries.failure(failureCode, 6, unavailable));
                        callback.onBillingStatus(unavailable);
                        return;
                    }
                    // Reached for state 3: the client is not reopened, and CLIENT_CLOSED is
                    // reported with code 38.
                    q_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    logger = client.logger;
                    billingResult = BillingResults.CLIENT_CLOSED;
                    errorCode = 38;
                }
                logger.logEvent(LogEntries.failure(errorCode, 6, billingResult));
                callback.onBillingStatus(billingResult);
            }
        }
    }

    /**
     * Only owned purchases (context, filled from the store) count. A miss starts a background
     * product lookup and returns false for this call.
     */
    public final synchronized boolean checkPurchased(String sku) {
        // When context is null or lacks sku, each call starts a new ProductDetailsTask thread, so
        // repeated checks of a missing sku start one thread apiece.
        if (context != null && ((LinkedHashSet) context).contains(sku)){
            return true;
        }
        else{
            queryPurchase(sku,false);
            return false;
        }
    }

    /**
     * Starts a purchase-history thread unless one was already started; the flag's test and set
     * share one lock, so two callers cannot both pass.
     */
    public final void startBackgroundTask() {
        synchronized(this){
            if (this.started) {
                return;
            }
            else {
                this.started = true;
            }
        }

        // Fresh flag and result holders are made per run, one pair for subscriptions and one for
        // in-app products, and are shared only with this run's task.
        AtomicBoolean subsFinished = new AtomicBoolean(false);
        AtomicBoolean inappFinished = new AtomicBoolean(false);
        AtomicReference subsMap = new AtomicReference<>();
        AtomicReference inappMap = new AtomicReference<>();

        Thread backgroundThread = new Thread(new PurchaseHistoryTask(this, inappMap, inappFinished, subsMap, subsFinished, 0));
        backgroundThread.start();
    }

    /** Set while a refresh runs and another is asked for; the running one then reads again. */
    public boolean refreshAgain;

    /** Reloads the purchases; asked for during a refresh, the store is read again after it. */
    public final synchronized void refreshPurchases() {
        // Example: with a run already started, refreshAgain becomes true and startBackgroundTask
        // returns at once; with none, it becomes false and a new run starts.
        refreshAgain = started;
        startBackgroundTask();
    }

    /**
     * Unlike startBackgroundTask there is no guard: every call starts its own ProductDetailsTask
     * thread with fresh holders, and checkPurchased passes completion false.
     */
    public final void queryPurchase(String sku,boolean completion) {
        AtomicBoolean subsFinished = new AtomicBoolean(false);
        AtomicBoolean inappFinished = new AtomicBoolean(false);
        AtomicReference subsMap = new AtomicReference<>();
        AtomicReference inappMap = new AtomicReference<>();

        Thread backgroundThread = new Thread(new ProductDetailsTask(this, sku, inappMap, inappFinished, subsMap, subsFinished, completion, 0));
        backgroundThread.start();
    }
}
