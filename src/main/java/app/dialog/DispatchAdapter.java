/*
 * One class implements many single-method callback interfaces, and each instance serves whichever
 * of them matches the payload it was built with. Methods that switch on kind use it to pick a
 * branch and cast payload to the type that branch needs. Methods that do not switch cast payload
 * unconditionally, so a mismatched payload ends in ClassCastException. Branches include a gzip
 * JSON POST transport, grouping cursor rows into a map, dependency-container factories, Realm
 * copying, event-store transactions, menu actions, task completions and future completers. The
 * object holds no mutable state of its own, and every effect lands on the payload or its
 * collaborators.
 */
package app.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.jreader.activity.PdfReaderActivity;
import com.zalnolin.touchpoint.fragments.DelayedVersionTask;
import com.zalnolin.touchpoint.fragments.SplashFragment;
import com.zalnolin.touchpoint.fragments.SettingsMenuAction;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import support.ComponentContainer;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import util.Preferences;

import app.background.DialogHelper;

import org.sccm.mobl.R;

/**
 * Shared callback implementation: {@link #kind} selects the behaviour and {@link #payload}
 * holds the object the callback acts on.
 */
public final class DispatchAdapter implements
    ItemListener, ValueChangedListener, components.ComponentFactory, androidx.concurrent.futures.CallbackToFutureAdapter.Resolver, function.Function, io.realm.w_2,
        ActionListener, callbacks.ResultCallback, pdf.view.PageSelectListener, app.billing.MessageListener, network.ResponseCallback,
        handlers.EventHandler, sync.GuardedBlock, persistence.StoreFunction, tasks.SuccessListener,
        tasks.TaskContinuation, tasks.TaskListener, app.billing.SkuListListener {

    /**
     * Branch selector read by the switching methods; a value with no matching case falls to that
     * method's default branch, which every switch here has.
     */
    public final int kind;
    /**
     * Object every callback acts on; its required runtime type depends on which interface method
     * is called and, in switching methods, on kind.
     */
    public final Object payload;

    public DispatchAdapter(int kind, Object payload) {
        this.kind= kind;
        this.payload= payload;
    }

    @Override
    public void onSkusReceived(String[] authIds) {
        // Unwraps payload through its context value, the proxy delegate and the loader's owner,
        // then passes a new mutable list of the received ids with flag true; a null array makes
        // Arrays.asList throw.
        LibraryManager.applyAuthIds(((com.zalnolin.touchpoint.model.CacheLoaderThread)
                        ((imaging.ProxyWrapper) ((app.dispatch.ActionContext) payload).value).delegate).owner, true,
                new ArrayList<>(Arrays.asList(authIds)));
    }

    @Override
    public Object apply(Object param) {
        // Any throwable, including checked IOExceptions from the connection, is rethrown unchanged
        // through sneakyThrow, so apply needs no throws clause.
        try {
            switch (kind) {
                // Ignores param and returns null after setting the observer's stream state.
                case 3:
                    {
                        androidx.camera.view.PreviewStreamStateObserver p3= (androidx.camera.view.PreviewStreamStateObserver) payload;
                        p3.setStreamState(androidx.camera.view.i_2.STREAMING);
                        return null;
                    }
                // Sends param's body as a gzip-compressed JSON POST and folds the outcome into an
                // HttpResponse of status, redirect URL and wait time.
                case 13:
                    {
                        transport.TransportBackend backend= (transport.TransportBackend) payload;
                        transport.HttpRequest request= (transport.HttpRequest) param;
                        URL url= request.url;
                        String tag= logging.Logging.getTag("CctTransportBackend");
                        // Level 4 is Log.INFO, so the URL is logged only when that level is
                        // enabled for the tag.
                        if (Log.isLoggable(tag, 4)) {
                            Log.i(tag, String.format("Making request to: %s", url));
                        }
                        HttpURLConnection connection= (HttpURLConnection) request.url.openConnection();
                        // Connect timeout is fixed at 30 seconds, while the read timeout comes
                        // from the backend's configuration.
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(backend.readTimeout);
                        connection.setDoOutput(true);
                        // Redirects are not followed automatically, so the 301/302/307 branch
                        // below can hand the Location back to the caller instead.
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                        connection.setRequestProperty("Content-Encoding", "gzip");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Accept-Encoding", "gzip");
                        String apiKey= request.apiKey;
                        // The API key header is sent only when the request carries a key.
                        if (apiKey != null) {
                            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                        }
                        // Try-with-resources closes the gzip stream first, which writes the gzip
                        // trailer, and then the connection stream, all before the response code is
                        // read.
                        try (OutputStream outputStream= connection.getOutputStream();
                             OutputStream stream= new GZIPOutputStream(outputStream)) {
                            backend.dataEncoder.encode(request.requestBody,
                                    new BufferedWriter(new OutputStreamWriter(stream)));
                        } catch (ConnectException | UnknownHostException e) {
                            logging.Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                            return new transport.HttpResponse(500, null, 0L);
                        } catch (encoders.EncodingException | IOException e) {
                            // Encoding failures and any other write-side I/O error are reported as
                            // a 400 response rather than thrown.
                            logging.Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                            return new transport.HttpResponse(400, null, 0L);
                        }
                        // getResponseCode can itself throw IOException, which is not caught here
                        // and leaves through sneakyThrow.
                        int responseCode= connection.getResponseCode();
                        String statusTag= logging.Logging.getTag("CctTransportBackend");
                        if (Log.isLoggable(statusTag, 4)) {
                            Log.i(statusTag, String.format("Status Code: %d", responseCode));
                        }
                        logging.Logging.debug(connection.getHeaderField("Content-Type"), "CctTransportBackend",
                                "Content-Type: %s");
                        logging.Logging.debug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend",
                                "Content-Encoding: %s");
                        // Only the three redirect codes skip body handling and fall through to the
                        // Location branch.
                        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                            if (responseCode != 200) {
                                // Any other non-200 status returns with no URL and zero wait; for
                                // example a 503 yields HttpResponse(503, null, 0).
                                return new transport.HttpResponse(responseCode, null, 0L);
                            }
                            // The body is unzipped only when the server declares gzip
                            // Content-Encoding; otherwise the raw stream is parsed.
                            try (InputStream inputStream= connection.getInputStream();
                                 InputStream stream= "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                         ? new GZIPInputStream(inputStream) : inputStream) {
                                // Only nextRequestWaitMillis is kept from the parsed JSON.
                                long waitMillis= protocol.LogResponse.fromJson(
                                        new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis;
                                return new transport.HttpResponse(responseCode, null, waitMillis);
                            }
                        }
                        String location= connection.getHeaderField("Location");
                        return new transport.HttpResponse(responseCode, new URL(location), 0L);
                    }
                default:
                    {
                        // Groups cursor rows into the payload map, with column 0 as the key and
                        // columns 1 and 2 forming a Metadata in that key's set. For example, rows
                        // (5,a,b) and (5,c,d) leave map {5: {(a,b), (c,d)}}.
                        Map map= (Map) payload;
                        Cursor cursor= (Cursor) param;
                        while (cursor.moveToNext()) {
                            // The id is autoboxed to Long for get and put, so the map's keys are
                            // Long values.
                            long id= cursor.getLong(0);
                            Set set= (Set) map.get(id);
                            // A key's set is created on its first row and reused for every later
                            // row with the same id.
                            if (set == null) {
                                set= new HashSet<>();
                                map.put(id, set);
                            }
                            set.add(new persistence.Metadata(cursor.getString(1), cursor.getString(2)));
                        }
                        return null;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onMessage(String termsVersion) {
        // New terms are fetched only when a version arrived and differs from the one stored in
        // preferences. A null version, such as the one sent after a failed request, or an
        // unchanged version goes straight to proceedToMain.
        SplashFragment s0= (SplashFragment) payload;
        if (termsVersion != null &&
                !Preferences.getString(app.session.AppState.getInstance().preferencesName, "versionOfLastTermsOfService")
                        .equals(termsVersion)) {
            // DelayedVersionTask receives the fragment and the new version so the fetch result can
            // be handled against them.
            RequestFactory.fetchTermsOfService(termsVersion,
                    new DelayedVersionTask(s0, termsVersion, 0));
        } else {
            s0.proceedToMain();
        }
    }

    @Override
    public void onPageSelected(int id) {
        // Moves the reader's page view to the selected index, then calls toggleButtons after the
        // index has changed.
        PdfReaderActivity ra= (PdfReaderActivity) payload;
        Log.v("Id item =", "id =" + id);
        ra.pageView.setDisplayedViewIndex(id);
        ra.toggleButtons();
    }

    @Override
    public Object createComponent(ComponentContainer container) {
        // Kinds 0 and 1 return payload itself as a prebuilt component; every other kind builds a
        // new HeartBeatController from container lookups.
        switch (kind) {
            case 0:
            case 1:
                return payload;
            default:
                {
                    // Here payload is the qualifier naming which Executor the container supplies
                    // to the controller.
                    components.Qualified qualified= (components.Qualified) payload;
                    return new heartbeat.HeartBeatController((Context) container.get(Context.class),
                            ((appcore.AppInstance) container.get(appcore.AppInstance.class)).getPersistenceKey(),
                            container.getSet(components.Qualified.of(heartbeat.HeartBeatConsumer.class)),
                            container.getProvider(dispatch.UserAgentSource.class),
                            (Executor) container.getQualified(qualified));
                }
        }
    }

    /**
     * Copies each object of the payload list into the realm; must run inside a write transaction.
     */
    @Override
    public void e(io.realm.Realm realm) {
        // A null payload copies nothing and the method returns without checks.
        Iterable iterable= (List) payload;
        if (iterable != null) {
            // The copy list is presized when the iterable reports a size.
            ArrayList list= iterable instanceof Collection ? new ArrayList<>(((Collection) iterable).size())
                    : new ArrayList<>();
            // The same map and set are passed to the copy call for every element of the loop.
            HashMap map= new HashMap<>();
            LinkedHashSet set= new LinkedHashSet<>();
            for (io.realm.l0_2 object : (Iterable<io.realm.l0_2>) iterable) {
                // A null element stops the loop with IllegalArgumentException, after the elements
                // before it have already been copied.
                if (object == null) {
                    throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
                }
                // The checks that follow run again for every element, before that element is
                // copied.
                realm.k();
                if (!realm.T()) {
                    throw new IllegalStateException("`copyOrUpdate` can only be called inside a write transaction.");
                }
                io.realm.RealmConfiguration configuration= realm.F;
                if (configuration.j.j(Util.a(object.getClass()))) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                }
                io.realm.l0_2 copy;
                try {
                    copy= configuration.j.a(realm, object, map, set);
                } catch (RuntimeException e) {
                    // RuntimeExceptions whose message starts with the create-object text are
                    // rethrown as RealmPrimaryKeyConstraintException with the same message; all
                    // others propagate unchanged.
                    if (e.getMessage().startsWith("Attempting to create an object of type")) {
                        throw new RealmPrimaryKeyConstraintException(e.getMessage());
                    }
                    throw e;
                }
                list.add(copy);
            }
        }
    }

    @Override
    public void onResponse(http.Response result) {
        app.billing.MessageListener callback= (app.billing.MessageListener) payload;
        // On success the body is decoded into a version string and closed before the listener is
        // called.
        if (result.isSuccessful()) {
            try {
                String version;
                try (http.ResponseBody body= result.body) {
                    version= helpers.AppUtils.decodeString(body.source().readByteArray());
                }
                callback.onMessage(version);
            } catch (Throwable e7) {
                app.core.AppLog.write(1, "fetchTermsOfServiceVersion: exception ", e7);
            }
        } else {
            // An unsuccessful response logs the server message and reports a null version to the
            // listener.
            app.core.AppLog.error("fetchTermsOfServiceVersion: " + result.message);
            callback.onMessage(null);
        }
    }

    @Override
    public void dismissDialog() {
        ((StyledAlertDialog) ((responses.KillSwitchResult) payload).dialog)
            .dismiss();
    }

    @Override
    public Object execute() {
        // Each kind reaches an event store through a different payload type and runs its work
        // inside a store transaction.
        switch (kind) {
            case 14:
                {
                    // payload must be an instance of both the cleaner and the store types for the
                    // two casts to succeed.
                    persistence.EventStore store= (persistence.EventStore) (persistence.EventStoreCleaner) payload;
                    // The cutoff is the current clock time minus the configured clean-up age; for
                    // example, now 100000 ms and age 40000 ms give a cutoff of 60000.
                    long cutoff= ((clock.Clock) store.clock).getTime() - store.config.cleanUpAge;
                    // The clean-up task's boxed Integer result is unboxed and returned as the
                    // count.
                    return ((Integer) store.runInTransaction(new persistence.CleanUpTask(store, cutoff))).intValue();
                }
            case 15:
                {
                    persistence.EventStore store= (persistence.EventStore) ((uploader.UploadRunner) payload).eventStore;
                    // Runs StoreOperation with argument 0 inside a transaction and discards its
                    // result.
                    store.runInTransaction(new persistence.StoreOperation(store, 0));
                    return null;
                }
            case 16:
                {
                    persistence.EventStore store= (persistence.EventStore) (persistence.ClientMetricsStore) payload;
                    // The callback and the map are handed to DispatchAction, which readAll uses to
                    // consume the dropped-event rows.
                    app.downloads.DataHolder callback= new app.downloads.DataHolder(9);
                    HashMap map= new HashMap<>();
                    SQLiteDatabase database= store.getDatabase();
                    // The transaction is managed by hand, so endTransaction in finally rolls it
                    // back if readAll throws before setTransactionSuccessful.
                    database.beginTransaction();
                    metrics.EventSnapshot clientMetrics;
                    try {
                        clientMetrics= (metrics.EventSnapshot) persistence.EventStore.readAll(
                                database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                        new String[0]), new DispatchAction(store, map, callback, 10));
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return clientMetrics;
                }
            default:
                {
                    app.jobs.JobRunner initializer= (app.jobs.JobRunner) payload;
                    persistence.EventStore store= (persistence.EventStore) initializer.store;
                    // Every transport context returned by the indexed query is passed to the
                    // scheduler with the same arguments, 1 and false.
                    for (app.transport.TransportContext transportContext
                            : (Iterable<app.transport.TransportContext>) store.runInTransaction(new queries.IndexedQuery(9))) {
                        ((uploader.Scheduler) initializer.scheduler).schedule(transportContext, 1, false);
                    }
                    return null;
                }
        }
    }

    @Override
    public void onAction(BarItem menuItem) {
        switch (kind) {
            case 0:
                {
                    Activity feedbackActivity= (FMSPromptForFeedbackActivity) payload;
                    feedbackActivity.finish();
                    return;
                }
            case 1:
                {
                    // A null payload makes this action a no-op.
                    Runnable refreshAction= (Runnable) payload;
                    if (refreshAction != null) {
                        refreshAction.run();
                    }
                    return;
                }
            case 2:
                {
                    com.zalnolin.touchpoint.fragments.AuthenticationFragment ibf=
                            (com.zalnolin.touchpoint.fragments.AuthenticationFragment) payload;
                    ibf.showStep(5);
                    return;
                }
            case 3:
                {
                    LibraryFragment2 lf4= (LibraryFragment2) payload;
                    // Handler() binds to the calling thread's looper, so this must run on a looper
                    // thread; the settings action runs 200 ms later.
                    new Handler()
                            .postDelayed(new SettingsMenuAction(lf4, 8), 200L);
                    return;
                }
            case 4:
                {
                    PdfViewerFragment pvf= (PdfViewerFragment) payload;
                    // Printing requires connectivity; when offline, an error dialog with a close
                    // button is shown instead.
                    if (network.Connectivity.isConnected()) {
                        pdf.DocumentSettings printHelper= pvf.downloader;
                        String pdfPath= pvf.pdfPath;
                        pdf.PdfPrintAdapter adapter= new pdf.PdfPrintAdapter(pdfPath);
                        // The print service is taken from the activity held in downloader.value;
                        // if that service is null, printing is skipped without any message.
                        PrintManager systemService= (PrintManager) ((Activity) printHelper.value).getSystemService("print");
                        if (systemService != null) {
                            systemService.print("Document", adapter, null);
                        }
                    } else {
                        androidx.fragment.app.FragmentActivity activity= pvf.O();
                        String message= pvf.W(R.string.print_intenret_error);
                        String string= pvf.W(R.string.dialog_button_close);
                        DialogHelper.showAlert(activity, activity.getString(R.string.dialog_title_error),
                                message, string, null);
                    }
                    return;
                }
            case 5:
                {
                    Activity intent= (Activity) payload;
                    // Opens the system application settings and then finishes the current
                    // activity.
                    intent.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS));
                    intent.finish();
                    return;
                }
            default:
                ((Activity) payload)
                        .finish();
                return;
        }
    }

    @Override
    public void onComplete(tasks.PendingTask be) {
        switch (kind) {
            case 23:
                // Only kinds 23 and 24 use payload as something other than a future; every other
                // kind cancels one.
                messaging.IntentCompleter.complete((Intent) payload);
                return;
            case 24:
                {
                    messaging.PendingRequest bf= (messaging.PendingRequest) payload;
                    // Resolves the pending request with null, whatever the task's outcome was.
                    bf.resultSource.setResult(null);
                    return;
                }
            default:
                ((ScheduledFuture) payload).cancel(false);
                return;
        }
    }

    @Override
    public Object then(tasks.PendingTask lr) {
        // Continues the task by passing its Bundle result to the RPC's decode and returning
        // whatever decode produces.
        messaging.MessagingRpc pcor= (messaging.MessagingRpc) payload;
        Bundle bndl= (Bundle) lr.getResult();
        return pcor.decode(bndl);
    }

    @Override
    public void onSuccess(Object arg) {
        FirebaseMessaging ah= (FirebaseMessaging) payload;
        messaging.TopicsSubscriber yh= (messaging.TopicsSubscriber) arg;
        // An immediate sync is started only when the first check passes, the topic store has a
        // pending operation and no sync is already running.
        if (ah.f.h() && yh.topicStore.nextOperation() != null) {
            boolean running;
            // syncRunning is read while holding the subscriber's own monitor.
            synchronized (yh) {
                running= yh.syncRunning;
            }
            if (!running) {
                yh.syncWithDelay(0L);
            }
        }
    }

    /**
     * Forwards content committed by an input method to the view's receive-content pipeline and
     * returns true only when performReceiveContent returns null, leaving nothing unhandled.
     */
    public boolean commitContent(app.shared.util.NotificationParams contentInfo, int flags, Bundle opts) {
        View v = (View) payload;
        if (android.os.Build.VERSION.SDK_INT >= 25) {
            // flag 1: the IME granted read permission on the content URI
            if ((flags & 1) != 0) {
                try {
                    ((app.inputcontent.ContentInfoApi) contentInfo.payload).requestPermission();
                } catch (Exception e) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    // If requesting permission fails, the content is not delivered and false is
                    // returned.
                    return false;
                }

                InputContentInfo info = (InputContentInfo) ((app.inputcontent.ContentInfoApi) contentInfo.payload).unwrap();
                if (opts == null) {
                    // opts is copied rather than changed, so the caller's Bundle is never
                    // modified; a null one is replaced by an empty Bundle.
                    opts = new Bundle();
                } else {
                    opts = new Bundle(opts);
                }

                // The platform content info travels in the extras under this key so receivers can
                // reach it.
                opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
            }
        }

        // The clip holds the content URI, labeled with the content's description.
        ClipData c = new ClipData(((app.inputcontent.ContentInfoApi) contentInfo.payload).getDescription(),
                new ClipData.Item(((app.inputcontent.ContentInfoApi) contentInfo.payload).getContentUri()));
        androidx.core.view.ContentInfoCompat.Builder compat;
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD.
            compat = new androidx.core.view.ContentInfoCompat.Builder(c, 2);
        } else {
            compat = new androidx.core.view.ContentInfoCompat.Builder(c, 2);
        }

        compat.setLinkUri(((app.inputcontent.ContentInfoApi) contentInfo.payload).getLinkUri());
        compat.setExtras(opts);
        return androidx.core.view.ViewCompat.performReceiveContent(v, compat.build()) == null;
    }

    @Override
    public String attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer m) {
        // Each branch stores or wires the completer into its payload and returns a label that
        // names the resulting future.
        switch (kind) {
            case 0:
                {
                    camera.CameraRepository repository= (camera.CameraRepository) payload;
                    // The completer is assigned and the label returned while the repository's lock
                    // is held.
                    synchronized (repository.lock) {
                        repository.deinitCompleter= m;
                        return "CameraRepository-deinit";
                    }
                }
            case 1:
                {
                    camerabase.DeferrableSurface surface= (camerabase.DeferrableSurface) payload;
                    // Only the assignment is guarded by the surface lock, and the label includes
                    // the surface's toString.
                    synchronized (surface.lock) {
                        surface.terminationCompleter= m;
                    }
                    return "DeferrableSurface-termination(" + surface + ")";
                }
            case 2:
                {
                    app.listenable.FutureResult future= (app.listenable.FutureResult) payload;
                    // The completer is tied to the payload future on a direct executor, so
                    // completion is passed on in the thread that completes the future.
                    futures.FutureUtils.propagate(false, future, m, executors.CameraExecutors.directExecutor());
                    return "nonCancellationPropagating[" + future + "]";
                }
            default:
                ((androidx.camera.view.p_2) payload).j.set(m);
                return "textureViewImpl_waitForNextFrame";
        }
    }

    /**
     * Rethrows any throwable, checked ones included, without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown without wrapping; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
