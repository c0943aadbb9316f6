/*
 * Routes many unrelated callbacks through one object. Each interface method casts the stored
 * primary and secondary references to the types its case expects and acts on them, and where one
 * method serves several uses, the integer kind picks the branch. The uses include checking
 * capture-session surfaces, one-time camera initialisation, resizing a category list, cropping
 * analysed frames, reporting detection failures, saving downloaded terms of service, deleting
 * uploaded events, bar-item actions and download bookkeeping. The creator must pair each kind with
 * matching primary and secondary types, since every cast is checked only when it runs.
 */
package app.background;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.buttons.CategoryAdapter;
import app.buttons.CategoryClickListener;
import app.camera.analysis.ImageAnalysisConsumer;
import app.camera.analysis.ImageProxy;
import app.core.AppLog;
import app.dialog.BarItem;
import app.dialog.FMSFragmentActivity;
import app.dialog.ItemListener;
import app.dialog.FMSActivity;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.actionbar.TPDefaultLocationItem;
import com.google.mlkit.vision.demo.GraphicOverlay;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.AppPaths;
import app.logging.CameraLog;
import util.DimensionUtils;

import org.sccm.mobl.Application;
import org.sccm.mobl.R;

// One callback object for many interfaces; kind selects the behaviour where a method has several.
public final class TaggedCallback implements futures.AsyncTransform, ItemListener, ImageAnalysisConsumer, androidx.concurrent.futures.CallbackToFutureAdapter.Resolver, CategoryClickListener, network.ResponseCallback, sync.GuardedBlock, tasks.FailureListener, tasks.TaskContinuation, tasks.TaskListener {
    /**
     * Selects the branch in apply, execute and onAction. In apply, 0 means surface checking and
     * any other value means camera init; in execute, 6 means event deletion and any other value
     * means dropped-event recording.
     */
    public final int kind;
    /**
     * The object the callback acts on; its expected type depends on the interface method being run
     * and on kind.
     */
    public final Object primary;
    /**
     * The value paired with primary, such as a list, context, runnable, URI or key, cast
     * separately in each branch.
     */
    public final Object secondary;

    public TaggedCallback(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public app.listenable.FutureResult apply(Object input) {
        switch (this.kind) {
            case 0:
                // The input holds the surfaces resolved from the deferrables, one per deferrable
                // in the same order. The getClass() call only forces a NullPointerException when
                // the handle is null.
                CaptureSessionHandle handle = (CaptureSessionHandle) this.primary;
                List deferrables = (List) this.secondary;
                List surfaces = (List) input;
                handle.getClass();
                CameraLog.debug("SyncCaptureSessionBase", "[" + handle + "] getSurface...done", null);
                app.listenable.FutureResult result;
                // A null entry marks a surface that closed before it could be obtained, and its
                // index finds the matching deferrable for the error. For example, input [s0, null]
                // reports deferrables.get(1); only the first null is reported.
                if (surfaces.contains(null)) {
                    camerabase.DeferrableSurface closedSurface = (camerabase.DeferrableSurface) deferrables.get(surfaces.indexOf(null));
                    capture.SurfaceClosedException error = new capture.SurfaceClosedException(closedSurface, "Surface closed");
                    result = new app.futures.FailedFuture(error);
                } else if (surfaces.isEmpty()) {
                    IllegalArgumentException e = new IllegalArgumentException("Unable to open capture session without surfaces");
                    result = new app.futures.FailedFuture(e);
                } else {
                    result = futures.FutureUtils.immediate(surfaces);
                }
                return result;
            default:
                // Any other kind starts camera initialisation once the preceding step completes;
                // its Void input carries nothing.
                app.camera.CameraXInstance camera = (app.camera.CameraXInstance) this.primary;
                Context context = (Context) this.secondary;
                Void ignored = (Void) input;
                // Holding initLock makes the check and the move from state 1 to 2 one atomic step.
                // A second or concurrent call then sees 2 and fails the precondition instead of
                // starting initialisation twice.
                synchronized (camera.initLock) {
                    checks.Preconditions.checkState("CameraX.initInternal() should only be called once per instance", camera.initState == 1);
                    camera.initState = 2;
                    return app.adapter.FutureAdapter.getFuture(new app.camera.analysis.CameraInitializer(camera, context, 1));
                }
        }
    }

    @Override
    public void onCategoryClick(int position, TPCategory category) {
        android.support.v4.media.c_2 owner = (android.support.v4.media.c_2) this.primary;
        ViewGroup container = (LinearLayout) this.secondary;
        owner.getClass();
        // Expects the container's first child to be the category list, backed by a
        // CategoryAdapter. The adapter's computed height for its current category, in dp, becomes
        // the list's height in pixels.
        ListView listView = (ListView) container.getChildAt(0);
        CategoryAdapter adapter = (CategoryAdapter) listView.getAdapter();
        int height = adapter.computeHeight(adapter.category);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // A list without layout params gets match-parent width and zero height; the height
        // assignment below then replaces the zero.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(-1, 0);
        }
        layoutParams.height = DimensionUtils.dpToPx((TPMainActivity) owner.a, height);
        listView.setLayoutParams(layoutParams);
    }

    @Override
    public void analyze(ImageProxy proxy) {
        app.camera.analysis.CameraUseCase analysis = (app.camera.ImageAnalysis) this.primary;
        ImageAnalysisConsumer consumer = (ImageAnalysisConsumer) this.secondary;
        app.camera.impl.OptionsBundle lookup = app.camera.ImageAnalysis.DEFAULTS;
        // When a view-port crop is set, it is applied to the frame before the wrapped consumer
        // sees it. With no crop, the frame is forwarded unchanged.
        Rect crop = analysis.viewPortCropRect;
        if (crop != null) {
            proxy.setCropRect(crop);
        }
        consumer.analyze(proxy);
    }

    @Override
    public void onFailure(Exception e) {
        vision.FrameProcessor processor = (vision.FrameProcessor) this.primary;
        GraphicOverlay overlay = (GraphicOverlay) this.secondary;
        processor.getClass();
        // Clearing under the overlay's lock keeps the drawing code from reading the graphics list
        // while it is emptied. The invalidation that follows redraws the now-empty overlay.
        synchronized (overlay.lock) {
            overlay.graphics.clear();
        }
        overlay.postInvalidate();
        overlay.postInvalidate();
        // The short toast shows the message together with the cause. The logs receive the message,
        // the stack trace and the barcode failure text.
        String message = "Failed to process. Error: " + e.getLocalizedMessage();
        Toast.makeText(overlay.getContext(), message + "\nCause: " + e.getCause(), 0).show();
        Log.d("VisionProcessorBase", message);
        e.printStackTrace();
        Log.e("BarcodeProcessor", "Barcode detection failed " + e);
    }

    @Override
    public void onResponse(http.Response response) {
        String version = (String) this.primary;
        Runnable callback = (Runnable) this.secondary;
        // A non-success response only logs its status message, and the callback does not run in
        // that case.
        if (response.isSuccessful()) {
            try {
                http.ResponseBody httpResponse = response.body;
                String text;
                try {
                    text = httpResponse.readText();
                } catch (Throwable e) {
                    if (httpResponse != null) {
                        try {
                            httpResponse.close();
                        } catch (Throwable e1) {
                            e.addSuppressed(e1);
                        }
                    }
                    throw e;
                }
                httpResponse.close();
                // The text is saved under a versioned name, so version 3 gives
                // terms-of-service-3.html, and is then copied to the fixed latest file. The
                // callback runs only after both writes succeed; a failure in reading, writing or
                // the callback is logged instead of propagating.
                String fileName = "terms-of-service-" + version + ".html";
                File file = new File(AppPaths.getFilesDir(), fileName);
                AppPaths.writeText(file, text);
                AppPaths.copyFile(file, new File(AppPaths.getFilesDir(), "terms-of-service.latest.html"));
                callback.run();
            } catch (Throwable e) {
                AppLog.write(1, "fetchTermsOfService", e);
            }
        } else {
            AppLog.error("fetchTermsOfService: " + response.message);
        }
    }

    @Override
    public Object execute() {
        int currentKind = this.kind;
        Object secondaryValue = this.secondary;
        Object primaryValue = this.primary;
        switch (currentKind) {
            case 6: {
                uploader.UploadRunner store = (uploader.UploadRunner) primaryValue;
                Iterable iterable = (Iterable) secondaryValue;
                persistence.EventStore events = (persistence.EventStore) store.eventStore;
                events.getClass();
                // An empty id set skips the statement entirely. Otherwise the ids are joined into
                // one IN list, so a single DELETE removes every listed event.
                if (iterable.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + persistence.EventStore.toIdList(iterable);
                    events.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                // Any kind other than 6 records dropped events; each map entry pairs a string key
                // with a count that must be an Integer.
                uploader.UploadRunner store = (uploader.UploadRunner) primaryValue;
                Map map = (Map) secondaryValue;
                store.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    long value = ((Integer) entry.getValue()).intValue();
                    metrics.ReasonCode reason = metrics.ReasonCode.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    persistence.EventStore db = (persistence.EventStore) store.metricsStore;
                    db.getClass();
                    // Each entry is written in its own transaction on the metrics store, all with
                    // the invalid-payload reason, and an empty map writes nothing.
                    db.runInTransaction(new scheduling.DroppedEvent(value, key, reason));
                }
                return null;
            }
        }
    }

    @Override
    public void onAction(BarItem barItem) {
        int currentKind = this.kind;
        Object secondaryValue = this.secondary;
        Object primaryValue = this.primary;
        switch (currentKind) {
            case 0:
                // Kind 0 requires authentication first. The runnable is wrapped as the fragment's
                // pending action, and the fragment is flagged as reached through guest access and
                // shown on the root.
                FMSFragmentActivity activity = (TPMainActivity) primaryValue;
                Runnable runnable = (Runnable) secondaryValue;
                int flags = TPMainActivity.NO_FLAGS;
                activity.getClass();
                com.zalnolin.touchpoint.fragments.AuthenticationFragment authentication = new com.zalnolin.touchpoint.fragments.AuthenticationFragment();
                authentication.pendingAction = new BackgroundTask(activity, authentication, runnable, 8);
                authentication.guestAccessReached = true;
                activity.presentOnRoot(authentication);
                return;
            case 1:
                // Kind 1 hands the URI to the main activity's document handler, so the screen must
                // be that activity or the cast fails.
                FMSActivity screen = (FMSActivity) primaryValue;
                Uri uri = (Uri) secondaryValue;
                int defaultFlags = Application.DEFAULT_FLAGS;
                ((TPMainActivity) screen).handleDocumentUrl(false, uri);
                return;
            // Kind 4 passes the string to the form listener as the filled form.
            case 4:
                ((form.FormDialogListener) primaryValue).processFilledForm((String) secondaryValue);
                return;
            case 2:
                // Kind 2 saves the location as the default, passing a storage holder bound to the
                // fragment.
                TPEmbeddedDocumentFragment fragment = (TPEmbeddedDocumentFragment) primaryValue;
                app.contacts.Location2 location = (app.contacts.Location2) secondaryValue;
                int action = TPEmbeddedDocumentFragment.ACTION_NONE;
                fragment.getClass();
                TPDefaultLocationItem.saveDefaultLocation(location, new holders.Storage(14, fragment));
                return;
            case 3:
                // Kind 3 shares the document. The subject comes from the app name, the body from
                // the document title, and the attachment from the twice-resolved path.
                PdfViewerFragment viewer = (PdfViewerFragment) primaryValue;
                String path = (String) secondaryValue;
                int mode = PdfViewerFragment.DEFAULT_MODE;
                androidx.fragment.app.FragmentActivity host = viewer.O();
                String subject = "Component: " + viewer.W(R.string.app_name);
                String body = viewer.document.title();
                String filePath = AppPaths.resolve(AppPaths.resolve(path, null), null);
                File file = new File(filePath);
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    // The file is attached through the FileProvider only when it exists as a
                    // regular file; otherwise the share carries only the subject and text. Any
                    // failure while building or starting the chooser is printed and swallowed.
                    if (file.exists() && file.isFile()) {
                        intent.putExtra("android.intent.extra.STREAM",
                                FileProvider.getUriForFile(host, host.getResources().getString(R.string.share_fileprovider), file));
                    }
                    intent.putExtra("android.intent.extra.TEXT", body);
                    host.startActivity(Intent.createChooser(intent, host.getString(R.string.device_choose_email_client)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                // Any other kind opens the store locator, but only when the context is the main
                // activity; any other context does nothing.
                com.zalnolin.touchpoint.model.actionbar.ActionBarItem actionBarItem = (com.zalnolin.touchpoint.model.actionbar.ActionBarItem) primaryValue;
                Context context = (Context) secondaryValue;
                actionBarItem.getClass();
                if (context instanceof TPMainActivity) {
                    actionBarItem.showStoreLocatorFragment((TPMainActivity) context, true);
                }
                return;
        }
    }

    @Override
    public void onComplete(tasks.PendingTask event) {
        // Runs when the task completes, whatever its outcome, and passes the stored intent to the
        // service's handler.
        app.downloads.IntentHandlerService downloader = (app.downloads.IntentHandlerService) this.primary;
        Intent intent = (Intent) this.secondary;
        int flag = app.downloads.IntentHandlerService.SERVICE_FLAGS;
        downloader.handleIntent(intent);
    }

    @Override
    public Object then(tasks.PendingTask event) {
        app.downloads.RequestRegistry registry = (app.downloads.RequestRegistry) this.primary;
        String key = (String) this.secondary;
        // The key is removed while holding the registry's monitor, keeping the removal ordered
        // with other code synchronized on the registry. The same task is returned, so the
        // continuation yields its result unchanged.
        synchronized (registry) {
            registry.pendingRequests.remove(key);
            return event;
        }
    }

    @Override
    public String attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer request) {
        // Logs, then passes the surface and the completer on with a direct executor. The returned
        // string becomes the future's debug label, built from the request and the surface.
        androidx.camera.view.p_2 preview = (androidx.camera.view.p_2) this.primary;
        Surface surface = (Surface) this.secondary;
        preview.getClass();
        CameraLog.debug("TextureViewImpl", "Surface set on Preview.", null);
        preview.g.b(surface, executors.CameraExecutors.directExecutor(), new androidx.activity.k_2(2, request));
        return "provideSurface[request=" + preview.g + " surface=" + surface + "]";
    }
}
