/*
 * Packs many unrelated jobs behind one Runnable: the constructor captures three untyped values and
 * an integer, and run() switches on that integer to cast the values and carry out a single job.
 * Kind 3 calls a helper that streams an HTTP download to a temporary file and copies it to each
 * destination listed for its source in the active_downloads table. Kind 6 calls a helper that
 * validates product data and starts a purchase flow through the billing client. Kinds 19 to 24
 * make blocking HTTP calls, parse the JSON reply and report either the parsed result or a built
 * internal-error payload. Most other kinds show alert dialogs or hand work to the UI thread. The
 * instance never changes after construction, so each kind relies on its creator passing values of
 * exactly the types that branch casts to.
 */
package app.background;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.widget.ImageView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.DocumentFragment;
import com.zalnolin.touchpoint.fragments.DocumentRunnable;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragmentTask;
import com.zalnolin.touchpoint.fragments.PdfPageSelectListener;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.fragments.SplashFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.AssetProgressListener;
import com.zalnolin.touchpoint.model.DocumentCompletionDownloadCallback;
import com.zalnolin.touchpoint.model.DocumentCompletionUploadCallback;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.net.TPActivateCodeResponsePayload;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;
import com.zalnolin.touchpoint.net.TPAuthenticationResponsePayload;
import com.zalnolin.touchpoint.net.TPConfirmDeleteAccountResponsePayload;
import com.zalnolin.touchpoint.net.TPDocumentCompletionsResponse;
import com.zalnolin.touchpoint.net.TPDocumentCompletionsResponsePayload;
import com.zalnolin.touchpoint.net.TPWildApricotResponse;
import com.google.android.gms.internal.play_billing.q_2;
import com.google.android.gms.internal.play_billing.w2_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;


import billing.BillingManager;
import billing.ProductInfo;
import app.buttons.DocumentSectionAdapter;
import app.contacts.Location2;
import app.core.AppLog;
import app.core.ObserverSet;
import app.dialog.DispatchAction;
import app.dialog.BarItem;
import app.dialog.FMSActivity;
import app.dialog.StyledAlertDialog;
import app.dispatch.ActionContext;
import app.downloads.DataHolder;
import util.AppPaths;
import util.Preferences;
import app.touchpoint.handlers.ActivityHolder;
import app.touchpoint.handlers.ErrorDialogTask;
import app.touchpoint.handlers.InputChangeWatcher;
import app.touchpoint.handlers.LoginLinkRunnable;
import app.touchpoint.handlers.ActivityRunnable;
import app.touchpoint.handlers.MainClickHandler;
import app.touchpoint.handlers.TextInputHandler;
import app.user.UserProfile;
import network.Connectivity;
import app.view.DispatchHandler;
import app.webservice.ActivationCodeListener;
import app.webservice.DeleteAccountListener;
import app.webservice.DocumentCompletionUploadListener;
import app.webservice.DocumentCompletionsListener;
import app.billing.WildApricotCallback;

import org.sccm.mobl.R;

import app.background.i0_2;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on up to three captured values.
 */
public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run(); 3 and 6 go to the private helpers, 0 to 24 have their own
     * cases, and every other value, negatives included, falls to the default intent-handling
     * branch.
     */
    public final int kind;

    /**
     * Each kind reads these three slots as different types; a value of the wrong type fails with a
     * ClassCastException only when run() reaches that branch. Some kinds leave third unread.
     */
    public final Object first;
    public final Object second;
    public final Object third;


    /**
     * The kind comes last, after the three captured values; nothing is checked here, so mismatched
     * types surface only later in run().
     */
    public BackgroundTask(
            Object first,
            Object second,
            Object third,
            int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Expects first to be a DataHolder, second the request and third the temporary target file. On
     * success it streams the body into the file, copies the file to every registered destination,
     * removes the temporary file and the table rows, then notifies observers. It ends by asking
     * the shared second DataHolder to queue further downloads.
     */
    private final void downloadFile() {
        final DataHolder dataHolder = (DataHolder) this.first;
        final http.HttpRequest httpRequest = (http.HttpRequest) this.second;
        final File downloadFile = (File) this.third;

        // Any exception from the request, the streams, the copy or the database lands in the
        // single catch below, which reports it to the observers' error listeners.
        try {
            http.HttpClient client = (http.HttpClient) dataHolder.tertiary;
            http.Response httpResponse = new http.HttpCallExecutor(client, httpRequest).a();
            boolean responseSucceeded = httpResponse.c();
            int responseCode = httpResponse.c;

            if (responseSucceeded) {
                // Remember the ETag while the download is in progress.
                String eTag = httpResponse.b("ETag");
                // Stays null when the server sent no ETag, so the cleanup after the body is
                // written only runs when a file was actually created.
                File eTagFile;
                if (eTag != null) {
                    AppLog.verbose("Got an eTag of " + eTag);
                    // The name comes from Connectivity.hash of the request URL, so repeated
                    // requests for the same URL reuse one .etag file in the download directory.
                    String filename = "FMSDownloadManager_" + Connectivity.hash(httpRequest.url());
                    eTagFile = new File(AppPaths.getDownloadDir(), filename + ".etag");
                    AppPaths.writeText(eTagFile, eTag);
                } else {
                    eTagFile = null;
                }

                // Three wrappers sit over the same body: the raw body stream, a buffered reader
                // around it, and the body object. All of them are closed in the finally block
                // below.
                http.ResponseBody body = httpResponse.g;
                java.io.InputStream bodyStream = body.w().inputStream();
                BufferedInputStream inputStream = new BufferedInputStream(bodyStream);
                // A 206 response continues a partial download, so append to what is already there.
                boolean isRanged = responseCode == 206;
                // Starts as the byte count already on disk for a ranged reply and otherwise zero,
                // then grows with every chunk read, so it doubles as the running progress value.
                long contentLength;
                if (isRanged) {
                    AppLog.verbose("Ranged request was successful!");
                    contentLength = downloadFile.length();
                } else {
                    contentLength = 0L;
                }

                // Adds the bytes already on disk to body.e(): for example, 4000 bytes on disk with
                // body.e() returning 6000 gives 10000, and the first progress report starts above
                // 4000.
                long totalLength = body.e() + contentLength;
                // The second FileOutputStream argument selects append mode only for a 206 reply;
                // any other success truncates the file and writes from the start.
                BufferedOutputStream outputStream = new BufferedOutputStream(
                        new FileOutputStream(downloadFile, isRanged));
                // This 1024-byte buffer is reused later for copying the finished file to its
                // destinations.
                byte[] buffer = new byte[1024];
                // Observers are stored in the DataHolder's map keyed by request URL; without an
                // entry the download still runs, but nobody receives progress or completion calls.
                ObserverSet observerSet = (ObserverSet) ((HashMap) dataHolder.quaternary).get(httpRequest.url());
                int count;
                try {
                while ((count = inputStream.read(buffer)) != -1) {
                    contentLength += (long) count;
                    outputStream.write(buffer, 0, count);
                    // Flushing after every 1024-byte chunk keeps the file on disk in step with the
                    // reported progress, so the length read on a later ranged attempt matches what
                    // was written.
                    outputStream.flush();
                    if (observerSet != null) {
                        for (AssetProgressListener listener : (ArrayList<AssetProgressListener>) observerSet.observers) {
                            listener.logProgress(contentLength, totalLength);
                        }
                    }
                }
                } finally {
                    // Runs even when read or write throws, so the file handle and the body are
                    // released before the exception reaches the outer catch.
                    inputStream.close();
                    outputStream.close();
                    bodyStream.close();
                    body.close();
                }

                // Deleting the .etag file only after the body is fully written means that if the
                // read throws, the .etag file stays behind next to the partial file.
                if (eTagFile != null) {
                    eTagFile.delete();
                }

                // Copy the downloaded file to every destination registered for this source.
                String[] keys = {httpRequest.url()};
                // DISTINCT stops a destination that is registered more than once from being copied
                // twice. The same single-element keys array is reused for the DELETE below.
                Cursor cursor = ((SQLiteDatabase) dataHolder.primary)
                        .rawQuery("select distinct destinationURL from active_downloads where sourceURL = ?",
                                keys);
                try {
                if (cursor.moveToFirst()) {
                    while (true) {
                        Uri uri = Uri.parse(cursor.getString(0));
                        String scheme = uri.getScheme();
                        // Only file: URIs with a path are copied. Rows with any other scheme, or
                        // no path, are skipped without an error, yet they are still deleted from
                        // the table afterwards.
                        if (scheme != null && scheme.equals("file")) {
                            String path = uri.getPath();
                            if (path != null) {
                                File destinationFile = new File(path);
                                // An existing destination is removed first, so the copy always
                                // replaces it rather than mixing old and new bytes.
                                if (destinationFile.exists()) {
                                    destinationFile.delete();
                                }
                                // A destination with no parent directory is skipped. Otherwise
                                // mkdirs creates any missing directories before the output stream
                                // opens.
                                File destinationDirectory = destinationFile.getParentFile();
                                if (destinationDirectory != null) {
                                    destinationDirectory.mkdirs();

                                    // Each destination reads a fresh stream over the finished
                                    // temporary file, which is why the temporary file is deleted
                                    // only after this loop ends.
                                    InputStream fileStream = new FileInputStream(downloadFile);
                                    BufferedInputStream copyInput = new BufferedInputStream(fileStream);
                                    try {
                                    BufferedOutputStream copyOutput = new BufferedOutputStream(
                                            new FileOutputStream(destinationFile));
                                    try {
                                    int copied;
                                    while ((copied = copyInput.read(buffer)) != -1) {
                                        copyOutput.write(buffer, 0, copied);
                                        copyOutput.flush();
                                    }
                                    } finally {
                                        copyOutput.close();
                                    }
                                    } finally {
                                        copyInput.close();
                                        fileStream.close();
                                    }
                                }
                            }
                        }

                        // Moving to the next row at the end of the loop lets moveToFirst handle
                        // the first row and stops the loop once the last row is done, or at once
                        // for an empty result.
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
                } finally {
                    // The cursor is closed even if a copy throws. In that case the temporary file
                    // and the table rows are left for the catch path, which does not remove them.
                    cursor.close();
                }

                // Clean up the temporary file.
                downloadFile.delete();

                ((SQLiteDatabase) dataHolder.primary)
                        .execSQL("delete from active_downloads where sourceURL = ?", keys);

                // Let any observing listeners know that the download has completed.
                if (observerSet != null) {
                    // Runs onStart and then onComplete for each listener in that order; either may
                    // be null and is then skipped.
                    for (AssetProgressListener listener : (ArrayList<AssetProgressListener>) observerSet.observers) {
                        Runnable onStart = listener.onStart;
                        if (onStart != null) {
                            onStart.run();
                        }
                        Runnable onComplete = listener.onComplete;
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                    // Clearing target after notifying detaches the set from this download. The
                    // error path below does the same.
                    observerSet.target = null;
                }
            } else {
                // A reply that is not a success is only logged: no observer is told, and the .etag
                // and temporary files are left untouched.
                AppLog.error("Download failed for " + httpRequest.url() + ": " + responseCode);
            }
        } catch (Exception exception) {
            // Whatever threw, each listener that has a non-null error listener receives the
            // exception through onError.
            AppLog.write(1, "FMSDownloadManager:executeRequest threw an exception.", exception);
            // The lookup is repeated here because the variable from the success path is out of
            // scope in this handler.
            ObserverSet observerSet = (ObserverSet) ((HashMap) dataHolder.quaternary).get(httpRequest.url());
            if (observerSet != null) {
                for (AssetProgressListener listener : (ArrayList<AssetProgressListener>) observerSet.observers) {
                    if (listener.listener != null) {
                        listener.listener.onError(exception);
                    }
                }
                observerSet.target = null;
            }
        }
        // Reached after both the success and failure paths. The shared second DataHolder is
        // created with argument 7 on first use and then asked to start any queued downloads.
        if (DataHolder.sSecondInstance == null) {
            DataHolder.sSecondInstance = new DataHolder(7);
        }
        // Queuing new downloads from the tail of each finished download keeps the pending queue
        // draining one download after another.
        DataHolder.sSecondInstance.queueNewDownloads();
    }

    /**
     * Expects first to be a BillingManager whose connection is the billing client, second a
     * product-details object and third the Activity that launches the purchase screen. It
     * validates the parameters, checks the client's features one by one, asks the client for a buy
     * intent with a 5000 ms timeout, and finally logs whether the result code was zero.
     */
    private final void launchBilling() {
        final BillingManager manager = (BillingManager) this.first;
        final d2.g_2 productDetails = (d2.g_2) this.second;
        final Activity activity = (Activity) this.third;

        DispatchHandler paramsBuilder = new DispatchHandler();
        paramsBuilder.primary = productDetails;
        // The token is taken first from productDetails.a(). A non-null offer list j then overrides
        // it with its first entry's token, so when both are present the offer list wins.
        if (productDetails.a() != null) {
            paramsBuilder.secondary = productDetails.a().a;
        }
        // When this list is non-null its first entry is read without a size check, so callers must
        // supply at least one entry.
        List offerDetails = productDetails.j;
        if (offerDetails != null) {
            paramsBuilder.secondary = ((d2.f_2) offerDetails.get(0)).a;
        }
        // These two checks reproduce the required-argument rules from the error messages: product
        // details and a token must both be present before the parameters are built.
        if ((d2.g_2) paramsBuilder.primary == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if ((String) paramsBuilder.secondary == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
        }
        // The single parameter entry is wrapped in a list by a5.e_2.q. The checks after it are
        // written for lists of any length, although this path builds only one entry.
        a5.g_2 productParams = a5.e_2.q(new d2.b_2(paramsBuilder));
        ArrayList list = new ArrayList<>(productParams);
        boolean hasProducts = !list.isEmpty();
        if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        // Every entry is compared with the first: each must be non-null and share the first's type
        // string, unless its type is "play_pass_subs".
        d2.b_2 firstParams = (d2.b_2) list.get(0);
        for (int i = 0; i < list.size(); i++) {
            d2.b_2 currentParams = (d2.b_2) list.get(i);
            if (currentParams == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            if (i != 0) {
                d2.g_2 details = currentParams.a;
                // Example: a first entry of type "subs" followed by one of type "inapp" throws,
                // while a following "play_pass_subs" entry passes.
                if (!details.d.equals(firstParams.a.d) && !details.d.equals("play_pass_subs")) {
                    throw new IllegalArgumentException("All products should have same ProductType.");
                }
            }
        }
        // Package names are read from each details object's b through optString, which gives an
        // empty string for a missing key, so entries that all lack the key compare as equal.
        String packageName = firstParams.a.b.optString("packageName");
        for (d2.b_2 currentParams : (ArrayList<d2.b_2>) list) {
            // The package check is skipped whenever either the first entry or the current entry is
            // "play_pass_subs".
            if (!firstParams.a.d.equals("play_pass_subs") && !currentParams.a.d.equals("play_pass_subs")
                    && !packageName.equals(currentParams.a.b.optString("packageName"))) {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }

        // The flow parameters start with the account and profile fields empty. Their b flag is set
        // only when the first product has a non-empty packageName, and that flag later takes part
        // in the extra-parameters support check.
        d2.c_2 flowParams = new d2.c_2();
        // Example: a packageName of "com.example" sets b to true, and a client whose k is false
        // then fails at the extra-parameters check with failure code 18.
        flowParams.b = hasProducts && !((d2.b_2) list.get(0)).a.b.optString("packageName").isEmpty();
        flowParams.d = null;
        flowParams.e = null;
        // Both checks pass literal nulls, so the mutual-exclusion rule between old-purchase data
        // and an external transaction id cannot throw on this path.
        int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
        if (hasOldPurchase != 0 && hasExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        // The update parameters are zeroed, so none of the proration or old-token fields reach the
        // bundle below.
        androidx.activity.result.g_2 updateParams = new androidx.activity.result.g_2();
        updateParams.c = null;
        updateParams.a = 0;
        updateParams.b = 0;
        updateParams.d = null;
        flowParams.f = updateParams;
        flowParams.h = new ArrayList<>();
        flowParams.c = false;
        // The parameter list is converted with w2_2.s before it is stored in g, and the client
        // code below reads the product entries back from g.
        flowParams.g = w2_2.s(list);

        // From here on each failed check picks its own result constant and failure code, logs the
        // pair through f.logEvent and hands the result to e. All branches meet at the final log
        // lines with billingResult assigned.
        billingclient.PlayBillingClient billingClient = (billingclient.PlayBillingClient) manager.connection;
        d2.d_2 billingResult;
        // When billingClient.a() is false no other check runs; the result is o_2.j with failure
        // code 2.
        if (!billingClient.a()) {
            billingResult = d2.o_2.j;
            billingClient.f.logEvent(logging.LogEntries.failure(2, 2, billingResult));
            billingClient.e(billingResult);
        } else {
            // The list h stays empty on this path, so the skuDetails branch further down is not
            // entered and the product-list branch builds the bundle.
            ArrayList skuDetailsList = new ArrayList<>();
            skuDetailsList.addAll((ArrayList) flowParams.h);
            w2_2 productList = (w2_2) flowParams.g;
            Iterator skuIterator = skuDetailsList.iterator();
            android.support.v4.media.b_2.q(skuIterator.hasNext() ? skuIterator.next() : null);
            Iterator productIterator = productList.iterator();
            // The first product supplies the id and type sent with the request; a non-empty
            // product list is needed here, since its first entry is dereferenced.
            d2.b_2 firstProduct = (d2.b_2) (productIterator.hasNext() ? productIterator.next() : null);
            d2.g_2 firstDetails = firstProduct.a;
            String productId = firstDetails.c;
            String productType = firstDetails.d;
            // A "subs" product on a client whose i flag is false stops with result o_2.l and
            // failure code 9.
            if (productType.equals("subs") && !billingClient.i) {
                q_2.e("BillingClient", "Current client doesn't support subscriptions.");
                billingResult = d2.o_2.l;
                billingClient.f.logEvent(logging.LogEntries.failure(9, 2, billingResult));
                billingClient.e(billingResult);
            } else {
                androidx.activity.result.g_2 currentUpdateParams = (androidx.activity.result.g_2) flowParams.f;
                // Any extra field set, or b or c true, needs k on the client; otherwise result
                // o_2.f and failure code 18.
                if (((String) flowParams.d != null || (String) flowParams.e != null
                        || (String) currentUpdateParams.d != null || currentUpdateParams.a != 0
                        || currentUpdateParams.b != 0 || flowParams.b || flowParams.c) && !billingClient.k) {
                    q_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                    billingResult = d2.o_2.f;
                    billingClient.f.logEvent(logging.LogEntries.failure(18, 2, billingResult));
                    billingClient.e(billingResult);
                } else if (skuDetailsList.size() > 1 && !billingClient.o) {
                    q_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                    billingResult = d2.o_2.m;
                    billingClient.f.logEvent(logging.LogEntries.failure(19, 2, billingResult));
                    billingClient.e(billingResult);
                } else if (!productList.isEmpty() && !billingClient.p) {
                    q_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                    billingResult = d2.o_2.o;
                    billingClient.f.logEvent(logging.LogEntries.failure(20, 2, billingResult));
                    billingClient.e(billingResult);
                } else {
                    // When k is true a full bundle is built and the request takes a
                    // version-dependent path. Otherwise a plain request callable d2.s_2 is used
                    // with no bundle.
                    boolean extraParamsSupported = billingClient.k;
                    Handler handler = billingClient.c;
                    Callable callable = null;
                    // Set only when the bundle carries offer tokens that the client cannot send;
                    // it turns the launch into a failure with code 21 instead of a request.
                    boolean offerTokensUnsupported = false;
                    if (extraParamsSupported) {
                        boolean pendingPurchasesEnabled = billingClient.l;
                        boolean alternativeBillingEnabled = billingClient.s;
                        Bundle bundle = new Bundle();
                        // Each optional key is added only when its source is non-empty or set, so
                        // the bundle carries only the options that apply.
                        bundle.putString("playBillingLibraryVersion", billingClient.b);
                        androidx.activity.result.g_2 prorationParams = (androidx.activity.result.g_2) flowParams.f;
                        // When both values are non-zero the b value wins over a; with both zero,
                        // as here, no prorationMode key is written.
                        if (prorationParams.b != 0) {
                            bundle.putInt("prorationMode", prorationParams.b);
                        } else if (prorationParams.a != 0) {
                            bundle.putInt("prorationMode", prorationParams.a);
                        }
                        if (!TextUtils.isEmpty((String) flowParams.d)) {
                            bundle.putString("accountId", (String) flowParams.d);
                        }
                        if (!TextUtils.isEmpty((String) flowParams.e)) {
                            bundle.putString("obfuscatedProfileId", (String) flowParams.e);
                        }
                        if (flowParams.c) {
                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putStringArrayList("skusToReplace",
                                    new ArrayList<>(Arrays.asList(new String[]{null})));
                        }
                        if (!TextUtils.isEmpty((String) ((androidx.activity.result.g_2) flowParams.f).c)) {
                            bundle.putString("oldSkuPurchaseToken",
                                    (String) ((androidx.activity.result.g_2) flowParams.f).c);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("oldSkuPurchaseId", null);
                        }
                        if (!TextUtils.isEmpty((String) ((androidx.activity.result.g_2) flowParams.f).d)) {
                            bundle.putString("originalExternalTransactionId",
                                    (String) ((androidx.activity.result.g_2) flowParams.f).d);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("paymentsPurchaseParams", null);
                        }
                        if (pendingPurchasesEnabled) {
                            bundle.putBoolean("enablePendingPurchases", true);
                        }
                        if (alternativeBillingEnabled) {
                            bundle.putBoolean("enableAlternativeBilling", true);
                        }
                        // Because h is empty on this path, the product-list branch in the else
                        // clause always runs.
                        if (!skuDetailsList.isEmpty()) {
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            Iterator skuDetailsIterator = skuDetailsList.iterator();
                            if (skuDetailsIterator.hasNext()) {
                                android.support.v4.media.b_2.q(skuDetailsIterator.next());
                                throw null;
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (skuDetailsList.size() > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                int size = skuDetailsList.size();
                                if (1 < size) {
                                    android.support.v4.media.b_2.q(skuDetailsList.get(1));
                                    throw null;
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        } else {
                            // The lists of additional SKUs are sized for every product except the
                            // first, since the first is sent as the main item.
                            ArrayList<String> additionalSkus = new ArrayList<>(productList.size() - 1);
                            ArrayList<String> additionalSkuTypes = new ArrayList<>(productList.size() - 1);
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            ArrayList<String> serializedDocIds = new ArrayList<>();
                            for (int i = 0; i < productList.size(); i++) {
                                d2.b_2 currentParams = (d2.b_2) productList.get(i);
                                d2.g_2 details = currentParams.a;
                                if (!details.h.isEmpty()) {
                                    skuDetailsTokens.add(details.h);
                                }
                                // Each product adds its token from b to the offer-id list even
                                // when it is null or empty, so this list matches the product list
                                // one for one.
                                offerIdTokens.add(currentParams.b);
                                String serializedDocId = details.i;
                                if (!TextUtils.isEmpty(serializedDocId)) {
                                    serializedDocIds.add(serializedDocId);
                                }
                                // Example with three products: the token list gets three entries,
                                // while the additional SKU and type lists get the ids and types of
                                // products two and three only.
                                if (i > 0) {
                                    additionalSkus.add(((d2.b_2) productList.get(i)).a.c);
                                    additionalSkuTypes.add(((d2.b_2) productList.get(i)).a.d);
                                }
                            }
                            // This key is always written by the product-list branch, so the
                            // offer-token check below depends only on the client's m flag.
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (!serializedDocIds.isEmpty()) {
                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                            }
                            if (!additionalSkus.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        }
                        // A client whose m is false cannot accept SKU_OFFER_ID_TOKEN_LIST, so the
                        // launch stops here and no request is sent.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                            offerTokensUnsupported = true;
                        } else {
                            // Whether a skuPackageName key is written also affects which request
                            // version is chosen below.
                            d2.g_2 details = firstProduct.a;
                            boolean hasSkuPackageName;
                            if (!TextUtils.isEmpty(details.b.optString("packageName"))) {
                                bundle.putString("skuPackageName", details.b.optString("packageName"));
                                hasSkuPackageName = true;
                            } else {
                                hasSkuPackageName = false;
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("accountName", null);
                            }
                            // A missing launch intent is only logged and the launch continues
                            // without proxy data.
                            Intent intent = activity.getIntent();
                            if (intent == null) {
                                q_2.e("BillingClient", "Activity's intent is null.");
                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                bundle.putString("proxyPackage", proxyPackage);
                                // An uninstalled proxy package does not stop the launch; the
                                // version is recorded as "package not found" instead.
                                try {
                                    bundle.putString("proxyPackageVersion",
                                            billingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                } catch (PackageManager.NameNotFoundException exception) {
                                    bundle.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // Picks the first version the client supports: 17 when p is set and
                            // products are present, else 15 when n is set and a skuPackageName was
                            // written, else 9 when l is set, else 6. Example: p false, n true and
                            // a packageName of "com.example" choose 15.
                            int apiVersion = billingClient.p && !productList.isEmpty() ? 17
                                    : billingClient.n && hasSkuPackageName ? 15
                                    : billingClient.l ? 9 : 6;
                            callable = new d2.t(billingClient, apiVersion, productId, productType, flowParams, bundle);
                        }
                    } else {
                        callable = new d2.s_2(billingClient, productId, productType, 2);
                    }

                    // At this point callable was set by one of the two branches above, or the
                    // offer-token check made launching impossible.
                    if (offerTokensUnsupported) {
                        billingResult = d2.o_2.n;
                        billingClient.f.logEvent(logging.LogEntries.failure(21, 2, billingResult));
                        billingClient.e(billingResult);
                    } else {
                        // The callable is submitted through h with a 5000 ms limit and the
                        // client's handler, and the get below waits the same 5000 ms.
                        Future future = billingClient.h(callable, 5000L, null, handler);
                        try {
                            // This blocks the calling thread for up to five seconds, so the task
                            // must not run on the main thread.
                            Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int responseCode = q_2.a(response, "BillingClient");
                            String debugMessage = q_2.c(response, "BillingClient");
                            // A non-zero code from the reply is copied, with its debug message,
                            // into a new result through the d2.d_2 builder, reported with failure
                            // code 3, and no billing screen opens.
                            if (responseCode != 0) {
                                q_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                d2.d_2 resultBuilder = d2.d_2.b();
                                resultBuilder.b = responseCode;
                                resultBuilder.c = debugMessage;
                                billingResult = resultBuilder.a();
                                billingClient.f.logEvent(logging.LogEntries.failure(3, 2, billingResult));
                                billingClient.e(billingResult);
                            } else {
                                // On success the PendingIntent from the reply is handed to
                                // ProxyBillingActivity, which starts the purchase screen on top of
                                // the given activity.
                                Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                activity.startActivity(buyIntent);
                                billingResult = d2.o_2.i;
                            }
                        } catch (TimeoutException | CancellationException exception) {
                            // A timeout or cancellation yields result o_2.k with failure code 4.
                            // Any other exception yields o_2.j with failure code 5, the same
                            // result used when the client is not ready.
                            q_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", exception);
                            billingResult = d2.o_2.k;
                            billingClient.f.logEvent(logging.LogEntries.failure(4, 2, billingResult));
                            billingClient.e(billingResult);
                        } catch (Exception exception) {
                            q_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", exception);
                            billingResult = d2.o_2.j;
                            billingClient.f.logEvent(logging.LogEntries.failure(5, 2, billingResult));
                            billingClient.e(billingResult);
                        }
                    }
                }
            }
        }
        // Every branch above assigns billingResult, and only a result code of zero counts as
        // success in this final log.
        if (billingResult.b == 0) {
            AppLog.info("Billing ok");
        } else {
            AppLog.error("Billing failed" + billingResult.c);
        }
    }

    @Override
    public final void run() {
        // Kinds 3 and 6 go to the private helpers. Every other case casts first, second and third
        // for its own job, and a return inside a case ends run() at once.
        switch (kind) {
            case 0: {
                Binding cameraControl = (Binding) this.first;
                Executor executor = (Executor) this.second;
                camerabase.ResultSink captureCallback = (camerabase.ResultSink) this.third;
                // The callback is added to the listener set and also mapped to its executor in the
                // callback map; both collections live in the control's store.
                capture.ListenerStore callbackSet = cameraControl.store;
                ((Set) callbackSet.listeners).add(captureCallback);
                ((Map) callbackSet.callbacks).put(captureCallback, executor);
                break;
            }
            case 1: {
                camera2.CameraController camera = (camera2.CameraController) this.first;
                i0_2 captureSession = (i0_2) this.second;
                Runnable runnable = (Runnable) this.third;
                // The session is removed from camera.V before the runnable is attached to what
                // camera.l returns, so the runnable fires on the direct executor once that
                // completes.
                camera.V.remove(captureSession);
                camera.l(captureSession).addListener(runnable, executors.CameraExecutors.directExecutor());
                break;
            }
            case 2: {
                androidx.emoji2.text.n_2 loader = (androidx.emoji2.text.n_2) this.first;
                f7.b_2 loaderCallback = (f7.b_2) this.second;
                final ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                // The catch also handles the null-configuration case thrown just below, so the
                // loader callback receives that failure and the pool is shut down instead of left
                // idle.
                try {
                    androidx.emoji2.text.h_2 config = g4.h_2.a(loader.a);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.t metadataLoader = (androidx.emoji2.text.t) config.a;
                    // The executor is set while holding the metadata loader's lock object d, so
                    // other code that locks d sees a consistent value.
                    synchronized (metadataLoader.d) {
                        metadataLoader.f = threadPoolExecutor;
                    }
                    config.a.a(new androidx.emoji2.text.m_2(loaderCallback, threadPoolExecutor));
                } catch (Throwable throwable) {
                    // The thread pool passed in is shut down on any failure. On success it is
                    // passed on inside m_2 for the loader to use.
                    loaderCallback.a(throwable);
                    threadPoolExecutor.shutdown();
                }
                break;
            }
            case 3:
                downloadFile();
                break;
            case 4: {
                FMSActivity activity = (FMSActivity) this.first;
                String title = (String) this.second;
                String message = (String) this.third;
                DialogHelper.showWithButton(R.string.fms_ok, 1, null,
                        new StyledAlertDialog(activity, title, message, 3));
                break;
            }
            case 5: {
                final ProgressDialog progressDialogFinal = (ProgressDialog) this.first;
                final PdfPageSelectListener pageSelectListener = (PdfPageSelectListener) this.second;
                final ProductInfo productInfoFinal = (ProductInfo) this.third;
                // The bar is moved to its maximum before it is dismissed, so the last value shown
                // is a full bar.
                progressDialogFinal.setProgress(progressDialogFinal.getMax());
                progressDialogFinal.dismiss();
                // With no page-select listener only the progress dialog closes and no PDF is
                // opened.
                if (pageSelectListener != null) {
                    PdfViewerFragment pdfViewer = pageSelectListener.fragment;
                    Dialog progressDialog = pdfViewer.progressDialog;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The file path is the app files directory, a slash and the product's sku,
                    // combined with ".pdf" through b_2.h.
                    String filename = android.support.v4.media.b_2.h(
                            AppPaths.getFilesDir().getAbsolutePath() + "/" + productInfoFinal.sku, ".pdf");
                    final File pdfFile = new File(filename);
                    // When the file is missing nothing is loaded and the viewer's own progress
                    // dialog has already been dismissed.
                    if (pdfFile.exists()) {
                        pdfViewer.loadPdf(pdfFile.getAbsolutePath());
                    }
                }
                break;
            }
            case 6:
                launchBilling();
                break;
            case 7: {
                TPMainActivity activity = (TPMainActivity) this.first;
                String title = (String) this.second;
                String message = (String) this.third;
                // Without a layout inflater no dialog appears and the call does nothing.
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                if (inflater != null) {
                    View view = inflater.inflate(R.layout.tp_activation_code_edit_layout, null, false);
                    FMSEditText editText = (FMSEditText) view.findViewById(R.id.editText);
                    // AllCaps turns typed letters into upper case before they reach the text
                    // watcher.
                    editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    StyledAlertDialog dialog = new StyledAlertDialog(activity, title, message, view, 3);
                    dialog.addAction(new BarItem(R.string.fms_cancel, 2, null));
                    // The add button's handler reads the entered code from this edit text; the
                    // cancel button has no handler, so it only closes the dialog.
                    TextInputHandler addHandler = new TextInputHandler(activity, editText, 0);
                    BarItem addItem = new BarItem(R.string.tp_activation_code_alert_add, 1, addHandler);
                    // The add button stays disabled until a code has been entered.
                    addItem.enabled = false;
                    // Buttons are laid out again only when the item already belongs to a dialog;
                    // this fresh item is then attached through addAction.
                    StyledAlertDialog itemDialog = addItem.owner;
                    if (itemDialog != null) {
                        itemDialog.arrangeButtons();
                    }
                    dialog.addAction(addItem);
                    // The watcher gets both the button and the field, so it can enable or disable
                    // the add button as the text changes.
                    editText.addTextChangedListener(new InputChangeWatcher(addItem, editText));
                    dialog.show();
                }
                break;
            }
            case 8: {
                Activity activity = (TPMainActivity) this.first;
                AuthenticationFragment authenticationFragment = (AuthenticationFragment) this.second;
                Runnable runnable = (Runnable) this.third;
                // The link step is posted to the UI thread with the caller's runnable, since this
                // task may run on a background thread.
                activity.runOnUiThread(new LoginLinkRunnable(authenticationFragment, 0, runnable));
                break;
            }
            case 9: {
                final androidx.activity.result.c_2 holder = (androidx.activity.result.c_2) this.first;
                final ImageView imageView = (ImageView) this.second;
                final Node category = (TPCategory) this.third;

                // The activity comes from the primary field of the DispatchHandler stored in the
                // holder's G field.
                Activity activity = (Activity) ((DispatchHandler) holder.G).primary;
                DialogHelper.showAlert(activity, null, activity.getString(R.string.documents_section_unsubscribe_msg));
                final String it_identifier = category.identifier();
                // The icon is reset from the category identifier right after the unsubscribe
                // message is shown, so the button matches the new state.
                DispatchHandler.setSubscriptionIcon(imageView, it_identifier);
                break;
            }
            // Only forwards the node and its completion runnable to the adapter's click handling.
            case 10:
                ((DocumentSectionAdapter) this.first).onItemClick((Node) this.second, (Runnable) this.third);
                break;
            case 11: {
                final androidx.fragment.app.p_2 authenticationFragment = (AuthenticationFragment) this.first;
                final Activity activity = (Activity) this.second;
                final FMSWebserviceCommonResponsePayload errorPayload = (FMSWebserviceCommonResponsePayload) this.third;
                // The title comes from a string resource through the fragment, while the text is
                // the server's error description, which must be non-null to read.
                String title = authenticationFragment.W(R.string.tp_authentication_error_alert_title);
                String description = errorPayload.error.description;
                DialogHelper.showWithButton(R.string.fms_ok, 2, null,
                        new StyledAlertDialog(activity, title, description, 3));
                break;
            }
            case 12: {
                AuthenticationFragment authenticationFragment = (AuthenticationFragment) this.first;
                TPAuthenticationResponse response = (TPAuthenticationResponse) this.second;
                TPAuthenticationRequest authenticationRequest = (TPAuthenticationRequest) this.third;

                // The progress indicator is hidden before anything else, so it is gone even if
                // saving the profile or the pending action throws.
                authenticationFragment.hideProgress();
                UserProfile user = ActionContext.getInstance().session;
                user.firstName = response.firstname;
                user.lastName = response.lastname;
                user.email = response.email;
                user.identifier = response.identifier;
                // The session profile takes names, email and identifier from the reply, but the
                // sign-in method from the original request.
                user.authMethod = authenticationRequest.method;
                user.save();
                // Clearing wildApricotResponse and then running pendingAction means the action
                // sees the saved profile with no stale membership reply.
                authenticationFragment.wildApricotResponse = null;
                Runnable pendingAction = authenticationFragment.pendingAction;
                if (pendingAction != null) {
                    pendingAction.run();
                }
                break;
            }
            case 13: {
                androidx.activity.result.c_2 holder = (androidx.activity.result.c_2) this.first;
                TPAuthenticationRequest authenticationRequest = (TPAuthenticationRequest) this.second;
                TPAuthenticationResponse response = (TPAuthenticationResponse) this.third;
                // If the fragment is no longer attached O() yields null, and the guest dialog is
                // skipped.
                androidx.fragment.app.FragmentActivity activity = ((AuthenticationFragment) holder.G).O();
                if (activity != null) {
                    StyledAlertDialog dialog = new StyledAlertDialog(activity, "Guest Access",
                            "Welcome to Tools for Acute Care Surgery.\nYour guest access will expire in 48 hours.",
                            3);
                    // The OK button runs DispatchAction kind 4 with the same holder, request and
                    // reply, so the follow-up work happens only after the user confirms.
                    DispatchAction okHandler = new DispatchAction(holder, authenticationRequest, response, 4);
                    dialog.addAction(new BarItem(R.string.fms_ok, 1, okHandler));
                    dialog.show();
                }
                break;
            }
            case 14: {
                final TPEmbeddedDocumentFragment viewHolder = (TPEmbeddedDocumentFragment) this.first;
                final String origin = (String) this.second;
                final GeolocationPermissions.Callback callback = (GeolocationPermissions.Callback) this.third;
                // Passes false for the origin, so the web view's location request is answered as
                // not granted.
                viewHolder.handleLocationPermission(false, origin, callback);
                break;
            }
            case 15: {
                TPEmbeddedDocumentFragment fragment = (TPEmbeddedDocumentFragment) this.first;
                TPMainActivity activity = (TPMainActivity) this.second;
                Location2 location = (Location2) this.third;
                String title = activity.getResources().getString(R.string.tp_set_preferred_location_to_uuid_title);
                String template = activity.getResources().getString(R.string.tp_set_preferred_location_to_uuid_template);
                // The location's name fills the format template, so the dialog names the location
                // the user is asked to confirm.
                String message = String.format(template, location.name);
                StyledAlertDialog dialog = new StyledAlertDialog(activity, title, message, 3);
                // The Yes button runs TaggedCallback kind 2 with the location, while No carries no
                // handler and only closes the dialog.
                TaggedCallback confirmAction = new TaggedCallback(fragment, 2, location);
                dialog.addAction(new BarItem(R.string.fms_yes, 1, confirmAction));
                dialog.addAction(new BarItem(R.string.fms_no, 1, null));
                dialog.show();
                break;
            }
            case 16: {
                final DocumentFragment selected_dislayGroup = (DocumentFragment) this.first;
                final String webView_name = (String) this.second;
                final String name = (String) this.third;
                // The accepted terms version is stored under versionOfLastTermsOfService in the
                // preferences named by the second value before the fragment reacts.
                Preferences.putString(webView_name, "versionOfLastTermsOfService", name);
                // DocumentRunnable kind 2 runs on the UI thread after the preference is written,
                // so it sees the new version.
                selected_dislayGroup.runOnUiThread(new DocumentRunnable(selected_dislayGroup, 2));
                break;
            }
            case 17: {
                final LibraryFragment selected_dislayGroup = (LibraryFragment) this.first;
                String webView_name = (String) this.second;
                final String name = (String) this.third;
                // The same steps as the document case above, but the follow-up on the UI thread is
                // LibraryFragmentTask kind 1.
                Preferences.putString(webView_name, "versionOfLastTermsOfService", name);
                selected_dislayGroup.runOnUiThread(new LibraryFragmentTask(selected_dislayGroup, 1));
                break;
            }
            case 18: {
                final androidx.fragment.app.p_2 splashFragment = (SplashFragment) this.first;
                final FMSWebserviceCommonResponsePayload errorPayload = (FMSWebserviceCommonResponsePayload) this.second;
                final TPMainActivity activity = (TPMainActivity) this.third;
                String title = splashFragment.W(R.string.tp_authentication_error_alert_title);
                String description = errorPayload.error.description;
                StyledAlertDialog a2 = new StyledAlertDialog(activity,
                        title,
                        description,
                        3);
                // Unlike the authentication error dialog, the OK button here runs MainClickHandler
                // kind 3 on the activity instead of only closing.
                MainClickHandler k_2_click_handler = new MainClickHandler(3, activity);

                a2.addAction(new BarItem(R.string.fms_ok, 2, k_2_click_handler));
                a2.show();
                break;
            }
            case 19: {
                final http.HttpRequest getRequest = (http.HttpRequest) this.first;
                final DocumentCompletionsListener completionsListener = (DocumentCompletionsListener) this.second;
                try {
                    // The call blocks on a new client, so this kind must run off the main thread.
                    http.HttpClient client = new http.HttpClient();
                    http.Response httpResponse = new http.HttpCallExecutor(client, getRequest).a();

                    String jsonString;
                    // The whole body is read into a string and the body is closed before parsing,
                    // so parse errors cannot leave it open.
                    try (http.ResponseBody body = httpResponse.g) {
                        jsonString = body.Q();
                    }
                    json.JsonSerializer serializer = new json.JsonSerializer();
                    FMSWebserviceCommonResponsePayload errorPayload;

                    // A successful HTTP reply is parsed as a completions payload; a failed reply
                    // is parsed as a common error payload.
                    if (httpResponse.c()) {
                        TPDocumentCompletionsResponsePayload completionsPayload =
                                (TPDocumentCompletionsResponsePayload) serializer
                                        .b(TPDocumentCompletionsResponsePayload.class, jsonString);
                        // An HTTP success whose payload reports success false passes that same
                        // completions payload to onFailure below.
                        errorPayload = completionsPayload;
                        if (errorPayload.success) {
                            TPDocumentCompletionsResponse response = completionsPayload.response;
                            ((DocumentCompletionDownloadCallback) completionsListener).onSuccess(response);
                            return;
                        }
                    } else {
                        // 304: nothing changed since the last fetch.
                        if (httpResponse.c == 304) {
                            return;
                        }
                        errorPayload = (FMSWebserviceCommonResponsePayload) serializer
                                .b(FMSWebserviceCommonResponsePayload.class, jsonString);
                    }
                    ((DocumentCompletionDownloadCallback) completionsListener).onFailure(errorPayload);
                } catch (Exception exception) {
                    // Any exception, whether from the network, reading or parsing, is turned into
                    // an internal-error payload, so the listener still receives onFailure.
                    FMSWebserviceCommonResponsePayload errorPayload = new FMSWebserviceCommonResponsePayload();
                    errorPayload.success = false;
                    FMSWebserviceCommonResponsePayload.Error error = new FMSWebserviceCommonResponsePayload.Error();
                    errorPayload.error = error;
                    error.type = "internal-error";
                    error.description = "An error occurred during communication";
                    error.details = "An error occurred during communication";
                    ((DocumentCompletionDownloadCallback) completionsListener).onFailure(errorPayload);
                }
                break;
            }
            case 20: {
                final http.HttpRequest getRequest = (http.HttpRequest) this.first;
                final DocumentCompletionUploadListener uploadListener = (DocumentCompletionUploadListener) this.second;
                try {
                    http.HttpClient client = new http.HttpClient();
                    http.Response httpResponse = new http.HttpCallExecutor(client, getRequest).a();

                    String jsonString;
                    try (http.ResponseBody body = httpResponse.g) {
                        jsonString = body.Q();
                    }
                    json.JsonSerializer serializer = new json.JsonSerializer();
                    FMSWebserviceCommonResponsePayload errorPayload;

                    // Unlike the completions download, a 304 reply gets no special case here and
                    // is parsed as an error payload.
                    if (httpResponse.c()) {
                        errorPayload = (FMSWebserviceCommonResponsePayload) serializer
                                .b(FMSWebserviceCommonResponsePayload.class, jsonString);
                        if (errorPayload.success) {
                            ((DocumentCompletionUploadCallback) uploadListener).onSuccess();
                            return;
                        }
                    } else {
                        errorPayload = (FMSWebserviceCommonResponsePayload) serializer
                                .b(FMSWebserviceCommonResponsePayload.class, jsonString);
                    }
                    ((DocumentCompletionUploadCallback) uploadListener).onFailure(errorPayload);
                } catch (Exception exception) {
                    // Built the same way as the download case, so callers see one internal-error
                    // shape for every communication failure.
                    FMSWebserviceCommonResponsePayload errorPayload = new FMSWebserviceCommonResponsePayload();
                    errorPayload.success = false;
                    FMSWebserviceCommonResponsePayload.Error error = new FMSWebserviceCommonResponsePayload.Error();
                    errorPayload.error = error;
                    error.type = "internal-error";
                    error.description = "An error occurred during communication";
                    error.details = "An error occurred during communication";
                    ((DocumentCompletionUploadCallback) uploadListener).onFailure(errorPayload);
                }
                break;
            }
            case 21: {
                final http.HttpRequest getrequest = (http.HttpRequest) this.first;
                final WildApricotCallback callback = (WildApricotCallback) this.second;
                try {
                    http.HttpClient client = new http.HttpClient();
                    http.Response httpResponse2 = new http.HttpCallExecutor(client, getrequest).a();
                    // The body is read only for a successful reply; a failed reply calls onFailed
                    // at once and never parses anything.
                    if (httpResponse2.c()) {
                        String jsonString2;
                        try (http.ResponseBody body = httpResponse2.g) {
                            jsonString2 = body.Q();
                        }
                        callback.onResponse((TPWildApricotResponse) new json.JsonSerializer().b(TPWildApricotResponse.class, jsonString2));
                    } else {
                        callback.onFailed();
                    }
                } catch (Exception exception) {
                    // Exceptions carry no detail to this callback; every failure ends in the same
                    // onFailed call.
                    callback.onFailed();
                }
                break;
            }
            case 22: {
                final http.HttpRequest getRequest = (http.HttpRequest) this.first;
                final DeleteAccountListener deleteAccountListener = (DeleteAccountListener) this.second;
                try {
                    http.HttpClient client = new http.HttpClient();
                    http.Response httpResponse3 = new http.HttpCallExecutor(client, getRequest).a();
                    String jsonString3;
                    try (http.ResponseBody body = httpResponse3.g) {
                        jsonString3 = body.Q();
                    }
                    json.JsonSerializer serializer_2 = new json.JsonSerializer();

                    // A failed HTTP reply shows the server's own error payload; errors that come
                    // after a successful reply fall through to the generic error below.
                    if (!httpResponse3.c()) {
                        FMSWebserviceCommonResponsePayload errorPayload = (FMSWebserviceCommonResponsePayload) serializer_2
                                .b(FMSWebserviceCommonResponsePayload.class, jsonString3);
                        TPMainActivity activity = ((ActivityHolder) deleteAccountListener).activity;
                        activity.runOnUiThread(new ErrorDialogTask(activity, errorPayload, 1));
                        return;
                    }
                    // Only a success flag in the payload leads to ActivityRunnable kind 3 on the
                    // UI thread. A 2xx reply with success false is reported as the generic
                    // communication error, not the server's text.
                    if (((TPConfirmDeleteAccountResponsePayload) serializer_2
                            .b(TPConfirmDeleteAccountResponsePayload.class, jsonString3)).success) {
                        TPMainActivity activity = ((ActivityHolder) deleteAccountListener).activity;
                        activity.runOnUiThread(new ActivityRunnable(3, activity));
                        return;
                    }
                } catch (Exception ex) {
                    // Reported below as a generic communication error.
                }
                // Reached after an exception or a 2xx reply whose payload is not successful; the
                // error dialog is posted to the UI thread.
                FMSWebserviceCommonResponsePayload errorPayload = new FMSWebserviceCommonResponsePayload();
                errorPayload.success = false;
                FMSWebserviceCommonResponsePayload.Error error = new FMSWebserviceCommonResponsePayload.Error();
                errorPayload.error = error;
                error.type = "internal-error";
                error.description = "An error occurred during communication";
                error.details = "An error occurred during communication";

                TPMainActivity activity = ((ActivityHolder) deleteAccountListener).activity;
                activity.runOnUiThread(new ErrorDialogTask(activity, errorPayload, 1));
                break;
            }
            case 23: {
                final http.HttpRequest getRequest = (http.HttpRequest) this.first;
                final ActivationCodeListener activationListener = (ActivationCodeListener) this.second;
                try {
                    http.HttpClient client = new http.HttpClient();
                    http.Response httpResponse3 = new http.HttpCallExecutor(client, getRequest).a();
                    String jsonString3;
                    try (http.ResponseBody body = httpResponse3.g) {
                        jsonString3 = body.Q();
                    }
                    json.JsonSerializer serializer = new json.JsonSerializer();
                    TPMainActivity activity;
                    ErrorDialogTask errorTask;
                    // Both outcomes of a reply, success false or an HTTP failure, show the
                    // server's parsed payload through ErrorDialogTask kind 0.
                    if (httpResponse3.c()) {
                        FMSWebserviceCommonResponsePayload payload = (TPActivateCodeResponsePayload) serializer
                                .b(TPActivateCodeResponsePayload.class, jsonString3);
                        if (payload.success) {
                            TPMainActivity tpActivit = (TPMainActivity) activationListener;
                            tpActivit.runOnUiThread(new ActivityRunnable(7, tpActivit));
                            return;
                        }
                        // The listener is cast to TPMainActivity in every branch, so this kind
                        // requires the activity itself as the listener.
                        activity = (TPMainActivity) activationListener;
                        errorTask = new ErrorDialogTask(activity, payload, 0);
                    } else {
                        FMSWebserviceCommonResponsePayload errorPayload = (FMSWebserviceCommonResponsePayload) serializer
                                .b(FMSWebserviceCommonResponsePayload.class, jsonString3);
                        activity = (TPMainActivity) activationListener;
                        errorTask = new ErrorDialogTask(activity, errorPayload, 0);
                    }
                    activity.runOnUiThread(errorTask);
                } catch (Exception ex) {
                    // Only exceptions reach this generic payload; server-reported failures were
                    // already shown with their own text above.
                    FMSWebserviceCommonResponsePayload errorPayload = new FMSWebserviceCommonResponsePayload();
                    errorPayload.success = false;
                    FMSWebserviceCommonResponsePayload.Error error = new FMSWebserviceCommonResponsePayload.Error();
                    errorPayload.error = error;
                    error.type = "internal-error";
                    error.description = "An error occurred during communication";
                    error.details = "An error occurred during communication";

                    TPMainActivity activity = (TPMainActivity) activationListener;
                    activity.runOnUiThread(new ErrorDialogTask(activity, errorPayload, 0));
                }
                break;
            }
            case 24: {
                final http.HttpRequest getRequest = (http.HttpRequest) this.first;
                ActionContext s = (ActionContext) this.second;
                final TPAuthenticationRequest authenticationRequest = (TPAuthenticationRequest) this.third;
                try {
                    http.HttpClient client = new http.HttpClient();
                    http.Response httpResponse3 = new http.HttpCallExecutor(client, getRequest).a();
                    String jsonString;
                    try (http.ResponseBody body = httpResponse3.g) {
                        jsonString = body.Q();
                    }
                    json.JsonSerializer serializer = new json.JsonSerializer();

                    // These callbacks run on the calling thread, not posted to the UI thread, so
                    // the fragment receives them off the main thread.
                    if (!httpResponse3.c()) {
                        FMSWebserviceCommonResponsePayload errorPayload = (FMSWebserviceCommonResponsePayload) serializer
                                .b(FMSWebserviceCommonResponsePayload.class, jsonString);
                        ((AuthenticationFragment) s.value).onAuthenticationFailed(authenticationRequest, errorPayload);
                        return;
                    }
                    // A successful payload moves the fragment to step 6; a 2xx reply with success
                    // false falls through to the generic failure below.
                    if (((TPAuthenticationResponsePayload) serializer
                            .b(TPAuthenticationResponsePayload.class, jsonString)).success) {
                        AuthenticationFragment authenticationFragmentFinal = (AuthenticationFragment) s.value;
                        authenticationFragmentFinal.showStep(6);
                        return;
                    }
                } catch (Exception exception) {
                    // Reported below as a generic communication error.
                }
                // The same generic payload is reported after an exception or a payload that was
                // not successful, together with the original request.
                FMSWebserviceCommonResponsePayload errorPayload = new FMSWebserviceCommonResponsePayload();
                errorPayload.success = false;
                FMSWebserviceCommonResponsePayload.Error error = new FMSWebserviceCommonResponsePayload.Error();
                errorPayload.error = error;
                error.type = "internal-error";
                error.description = "An error occurred during communication";
                error.details = "An error occurred during communication";

                ((AuthenticationFragment) s.value).onAuthenticationFailed(authenticationRequest, errorPayload);
                break;
            }
            // Any kind without its own case ends here, including negatives and values above 24.
            default: {
                final app.downloads.IntentHandlerService service = (app.downloads.IntentHandlerService) this.first;
                final Intent intent = (Intent) this.second;
                tasks.Completer completion = (tasks.Completer) this.third;
                // handleIntent runs on the calling thread, and any exception it throws still
                // leaves this method.
                try {
                    service.handleIntent(intent);
                } finally {
                    // The finally block completes the task with a null result even when
                    // handleIntent throws, so anything waiting on the completer is released.
                    completion.setResult(null);
                }
                break;
            }
        }
    }
}
