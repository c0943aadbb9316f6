/*
 * Carries out one deferred action per instance, so that many small callbacks can be posted as
 * Runnables to executors, handlers or runOnUiThread. `kind` selects the branch, and target and
 * payload are cast to the types that branch expects. A mismatched kind therefore fails with a
 * ClassCastException when run. The branches cover several areas: serial-queue hand-off for
 * SerialExecutor, camera capture and preview surface bookkeeping, listener removal, and opening
 * links and activities. One path fetches or reads a cached remote status check, which on some
 * results re-posts this class with kind 23 on the UI thread to show a dialog.
 */
package app.dispatch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import androidx.camera.view.PreviewView;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.model.TPCategory;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import app.adapter.FutureAdapter;
import camera.AnalyzerHolder;
import app.camera.ImageAnalysis;
import app.camera.Preview;
import app.camera.analysis.CameraUseCase;
import camera.ConfigTask;
import app.camera.impl.OptionsBundle;
import camera.PreviewSurfaceRequest;
import camera.StorageHolder;
import camerabase.DeferrableSurface;
import camerabase.HttpCall;
import camerabase.HttpRequestTask;
import app.camera.impl.ImageAnalyzer;
import camerabase.ResultSink;
import app.camera.impl.PreviewConfig;
import camerabase.Slot;
import app.background.LinkHolder;
import capture.CaptureCondition;
import app.background.CaptureSessionHandle;
import capture.CaptureTracker;
import app.background.Binding;
import capture.ListenerStore;
import camera2.CameraController;
import capture.ReleaseTask;
import capture.StateNames;
import app.background.TaggedCallback;
import capture.TaggedCallbackStore;
import checks.Checks;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import app.core.FMSApplication;
import app.core.MarkedThread;
import app.core.ResultListener;
import app.dialog.BarItem;
import app.dialog.FMSFragmentActivity;
import app.dialog.CallbackRunner;
import app.dialog.DispatchAction;
import app.dialog.DispatchAdapter;
import app.dialog.KillSwitchRequest;
import app.dialog.NavigationController;
import app.dialog.StyledAlertDialog;
import pdf.DocumentSettings;
import executors.CameraExecutors;
import futures.FutureUtils;
import app.view.DispatchHandler;
import holders.Storage;
import http.ResponseBody;
import http.HttpClient;
import http.HttpCallExecutor;
import http.HttpRequest;
import http.Response;
import imaging.ProxyWrapper;
import app.listenable.FutureResult;
import app.notification.NotificationActionListener;
import app.notification.NotificationDetailFragment;
import app.notification.NotificationsAdapter;
import oscompat.AsyncHandlers;
import pdf.view.PageView2;
import pdf.view.PageViewUpdater;
import app.shared.util.NotificationParams;
import responses.KillSwitchResult;
import app.downloads.DataHolder;
import util.AppPaths;
import app.logging.CameraLog;
import threading.ThreadChecks;

import org.json.JSONObject;
import org.sccm.mobl.R;

/** Runs one of several deferred actions, chosen by {@code kind}, on a target and a payload. */
public final class TaskDispatcher implements Runnable {
    /**
     * Each value from 0 to 28 has its own case, and any other value falls to the final branch,
     * which treats target as a TPMainActivity and payload as a TPCategory.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * The argument order (target, kind, payload) differs from the field order. Callers such as
     * SerialExecutor pass themselves as target.
     */
    public TaskDispatcher(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override 
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                SerialExecutor serialExecutor = (SerialExecutor) target;
                Runnable runnable = (Runnable) payload;
                serialExecutor.getClass();
                // The finally block is required: even if the task throws, drainQueue still runs,
                // clears or advances `active`, and starts the next queued task. Without it, one
                // failing task would leave `active` set and stall the queue forever. The exception
                // itself still propagates.
                try {
                    runnable.run();
                    return;
                } finally {
                    serialExecutor.drainQueue();
                }
            case 1:
                Binding listenerRegistry = (Binding) target;
                ResultSink resultSink = (ResultSink) payload;
                // The sink is removed from the listener set and its callback entry removed from
                // the map, so neither structure keeps a stale reference to it.
                ListenerStore listenerStore = listenerRegistry.store;
                ((Set) listenerStore.listeners).remove(resultSink);
                ((Map) listenerStore.callbacks).remove(resultSink);
                return;
            case 2:
                ((ResultSink) target).onCompleted((NotificationParams) payload);
                return;
            case 3:
                ((ResultSink) target).onFailed((DispatchHandler) payload);
                return;
            case 4:
                CaptureTracker captureTracker = (CaptureTracker) target;
                TotalCaptureResult totalCaptureResult = (TotalCaptureResult) payload;
                int defaultFlag = CaptureTracker.defaultFlag;
                captureTracker.getClass();
                // Matches are collected into a separate set and removed after the loop. Removing
                // them from `pending` while iterating over it would throw
                // ConcurrentModificationException. Each condition that matches this capture result
                // is dropped once, and non-matching ones stay pending for later results.
                HashSet hashSet = new HashSet();
                Set set = (Set) captureTracker.pending;
                for (CaptureCondition captureCondition : (Set<CaptureCondition>) set) {
                    if (captureCondition.matches(totalCaptureResult)) {
                        hashSet.add(captureCondition);
                    }
                }
                if (!hashSet.isEmpty()) {
                    set.removeAll(hashSet);
                    return;
                }
                return;
            case 5:
                ConfigTask configTask = (ConfigTask) ((Slot) target);
                String key = configTask.key;
                Object config = configTask.config;
                Size size = configTask.size;
                CameraUseCase useCase = configTask.target;
                // ConfigTask mode 0 targets an ImageAnalysis, and any other mode targets a
                // Preview. In both, the rebuild below happens only when the use case still has a
                // camera and the key equals its b() value; otherwise the new config is dropped.
                switch (configTask.mode) {
                    case 0:
                        ImageAnalysis cameraSession = (ImageAnalysis) useCase;
                        cameraSession.getClass();
                        // This branch must run on the main thread. The pending surface is closed
                        // and its reference nulled before anything is rebuilt, so it cannot be
                        // closed twice.
                        ThreadChecks.checkMainThread();
                        DeferrableSurface pendingRequest = cameraSession.pendingRequest;
                        if (pendingRequest != null) {
                            pendingRequest.close();
                            cameraSession.pendingRequest = null;
                        }
                        cameraSession.j.release();
                        if (cameraSession.camera != null && Objects.equals(key, cameraSession.b())) {
                            cameraSession.i = cameraSession.p(key, (OptionsBundle) config, size).b();
                            cameraSession.g();
                            return;
                        }
                        return;
                    default:
                        Preview cameraSession2 = (Preview) useCase;
                        OptionsBundle defaultConfig = Preview.DEFAULT_CONFIG;
                        if (cameraSession2.camera != null && Objects.equals(key, cameraSession2.b())) {
                            cameraSession2.i = cameraSession2.p(key, (PreviewConfig) config, size).b();
                            cameraSession2.g();
                            return;
                        }
                        return;
                }
            // The Surface is released before the SurfaceTexture it was passed alongside.
            case 6:
                ((Surface) target).release();
                ((SurfaceTexture) payload).release();
                return;
            case 7:
                CameraController releaseHolder = (CameraController) target;
                Completer completer = (Completer) payload;
                // The release future is created only once, so repeated release calls share one
                // future. In state 8 an already completed future is used; any other state gets a
                // future driven by a ReleaseTask.
                if (releaseHolder.future == null) {
                    releaseHolder.future = releaseHolder.state != 8 ? FutureAdapter.getFuture(new ReleaseTask(releaseHolder, 1)) : FutureUtils.immediate(null);
                }
                FutureResult futureHolder = releaseHolder.future;
                boolean closed;
                // The action depends on the ordinal of the current state. Ordinals 0 and 1 require
                // that no handle exists and then close at once. Ordinals 2, 4, 5 and 6 close only
                // when guard.consume() reports something pending. Ordinal 3 aborts the open. Any
                // other ordinal is only logged. Every path except the logged one moves to state 7
                // first.
                switch (StateNames.ordinal(releaseHolder.state)) {
                    case 0:
                    case 1:
                        // checkState throws when the condition is false, so a release in these
                        // states with a handle still set fails here, before the state changes.
                        checks.Preconditions.checkState(null, releaseHolder.handle == null);
                        releaseHolder.setState(7);
                        closed = releaseHolder.startClose();
                        checks.Preconditions.checkState(null, closed);
                        releaseHolder.finishClose();
                        break;
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                        boolean hadPending = releaseHolder.guard.consume();
                        releaseHolder.setState(7);
                        if (hadPending) {
                            closed = releaseHolder.startClose();
                            checks.Preconditions.checkState(null, closed);
                            releaseHolder.finishClose();
                        }
                        break;
                    case 3:
                        releaseHolder.setState(7);
                        releaseHolder.abortOpen();
                        break;
                    default:
                        releaseHolder.debugLog("release() ignored due to being in state: ".concat(StateNames.name(releaseHolder.state)), null);
                        break;
                }
                // The completer is completed from the shared release future on a direct executor,
                // so it settles on whichever thread finishes that future.
                FutureUtils.propagate(true, futureHolder, completer, CameraExecutors.directExecutor());
                return;
            case 8:
                CaptureSessionHandle captureSessionHandle = (CaptureSessionHandle) target;
                CaptureSessionHandle nextHandle = (CaptureSessionHandle) payload;
                TaggedCallbackStore taggedCallbackStore = captureSessionHandle.store;
                // The handle is removed from both the pending and active collections under the
                // store's lock, so other threads never see it in just one. The onClosed callback
                // then runs after the lock is released, so a callback that touches the store
                // cannot deadlock against this block.
                synchronized (taggedCallbackStore.lock) {
                    taggedCallbackStore.pending.remove(captureSessionHandle);
                    taggedCallbackStore.active.remove(captureSessionHandle);
                }
                captureSessionHandle.callback.onClosed(nextHandle);
                return;
            case 9:
                ProxyWrapper proxyWrapper = (ProxyWrapper) target;
                ImageAnalyzer imageAnalyzer = (ImageAnalyzer) payload;
                proxyWrapper.getClass();
                // The analyzer receives the wrapper itself; getClass above only forces a null
                // check on it.
                imageAnalyzer.analyze(proxyWrapper);
                return;
            case 10:
                AnalyzerHolder analyzerHolder = (AnalyzerHolder) target;
                ImageAnalyzer analyzer = (ImageAnalyzer) payload;
                analyzerHolder.getClass();
                analyzer.analyze(analyzerHolder);
                return;
            case 11:
                StorageHolder storageHolder = (StorageHolder) target;
                PreviewSurfaceRequest surfaceRequest = (PreviewSurfaceRequest) payload;
                OptionsBundle sessionDefaults = Preview.DEFAULT_CONFIG;
                ((Storage) storageHolder).onSurfaceRequested(surfaceRequest);
                return;
            case 12:
                HttpCall httpCall = (HttpCall) target;
                HttpRequestTask httpRequestTask = (HttpRequestTask) payload;
                // The task is removed under the call's lock. Only the removal that empties the set
                // completes the completer with null and clears both completer and pending, so
                // completion reports the point at which the last outstanding request has finished.
                synchronized (httpCall.lock) {
                    ((Set) httpCall.entries).remove(httpRequestTask);
                    if (((Set) httpCall.entries).isEmpty()) {
                        ((Completer) httpCall.completer).getClass();
                        ((Completer) httpCall.completer).set(null);
                        httpCall.completer = null;
                        httpCall.pending = null;
                    }
                }
                return;
            case 13:
                DeferrableSurface deferrableSurface = (DeferrableSurface) target;
                String stackTrace = (String) payload;
                boolean debug = DeferrableSurface.debug;
                deferrableSurface.getClass();
                try {
                    // get() blocks until the termination future settles. On success, the active
                    // count is decremented exactly once for this surface and logged together with
                    // the unchanged total count.
                    deferrableSurface.terminationFuture.get();
                    deferrableSurface.logCounts("Surface terminated", DeferrableSurface.activeCount.decrementAndGet(), DeferrableSurface.totalCount.get());
                    return;
                } catch (Exception terminationError) {
                    // The stack trace passed as payload is logged, so the report shows where the
                    // surface was created.
                    CameraLog.error("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stackTrace, null);
                    // closed and useCount are read under the surface's lock, so the message
                    // reflects one consistent snapshot before the IllegalArgumentException is
                    // thrown with the original failure as its cause.
                    synchronized (deferrableSurface.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", new Object[]{deferrableSurface, Boolean.valueOf(deferrableSurface.closed), Integer.valueOf(deferrableSurface.useCount)}), terminationError);
                    }
                }
            case 14:
                Storage previewStorage = (Storage) target;
                ((PreviewView) previewStorage.target).K.onSurfaceRequested((PreviewSurfaceRequest) payload);
                return;
            case 15:
                androidx.camera.view.n_2 surfaceViewImpl = (androidx.camera.view.n_2) target;
                PreviewSurfaceRequest newRequest = (PreviewSurfaceRequest) payload;
                androidx.camera.view.m_2 requestCallback = surfaceViewImpl.e;
                // The callback is first reset through a(), then given the new request and its
                // resolution, and d is cleared. If b() returns false, no surface is ready yet, so
                // the holder's fixed size is set to the requested width and height and this method
                // waits for a new surface to be created.
                requestCallback.a();
                requestCallback.b = newRequest;
                Size resolution = (Size) newRequest.resolution;
                requestCallback.a = resolution;
                requestCallback.d = false;
                if (!requestCallback.b()) {
                    CameraLog.debug("SurfaceViewImpl", "Wait for new Surface creation.", null);
                    requestCallback.e.d.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight());
                    return;
                }
                return;
            case 16:
                androidx.camera.view.p_2 textureViewImpl = (androidx.camera.view.p_2) target;
                PreviewSurfaceRequest finishedRequest = (PreviewSurfaceRequest) payload;
                PreviewSurfaceRequest currentRequest = textureViewImpl.g;
                // The comparison is by identity, so only the request currently held is cleared. A
                // stale request finishing after a newer one was set leaves g and f untouched.
                if (currentRequest != null && currentRequest == finishedRequest) {
                    textureViewImpl.g = null;
                    textureViewImpl.f = null;
                }
                DispatchAction pendingAction = textureViewImpl.k;
                // Any pending action has its session released and is then dropped, so it is
                // released at most once per posting.
                if (pendingAction != null) {
                    pendingAction.releaseSession();
                    textureViewImpl.k = null;
                    return;
                }
                return;
            case 17:
                ((androidx.core.content.res.ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                return;
            case 18:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) target;
                Context context = (Context) payload;
                profileInstallerInitializer.getClass();
                // From API 28 on, the main-looper handler comes from AsyncHandlers.create; earlier
                // versions use a plain Handler on the same looper.
                Handler mainHandler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so nextInt returns 0 to 999, and the task runs after
                // 5000 to 5999 ms, for example 5000 + 437 = 5437 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                mainHandler.postDelayed(new ContextTask(context, 1), 5000 + nextInt);
                return;
            case 19:
                ((ResultListener) target).onResult((androidx.activity.result.c_2) payload);
                return;
            case 20:
                NotificationDetailFragment notificationDetailFragment = (NotificationDetailFragment) target;
                String detailUrl = (String) payload;
                int requestCode = NotificationDetailFragment.REQUEST_CODE;
                notificationDetailFragment.getClass();
                // The link opens through an ACTION_VIEW intent. Any exception, such as a missing
                // handler app or an unparsable URL, is swallowed, so a bad link does nothing
                // instead of crashing.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(detailUrl));
                    notificationDetailFragment.O().startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 21:
                NotificationActionListener notificationActionListener = (NotificationActionListener) target;
                String linkUrl = (String) payload;
                notificationActionListener.getClass();
                // Works like the previous branch, but starts the activity from the adapter's
                // context. Failures are again ignored.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(linkUrl));
                    ((NotificationsAdapter) notificationActionListener.target).context.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 22:
                FMSFragmentActivity killSwitchActivity = (FMSFragmentActivity) target;
                KillSwitchRequest killSwitchRequest = (KillSwitchRequest) payload;
                int defaultLevel = FMSFragmentActivity.DEFAULT_LEVEL;
                killSwitchActivity.getClass();
                // This Storage wraps the activity, so a later kind-23 task can get back to it and
                // show the dialog on the UI thread.
                Storage storage = new Storage(12, killSwitchActivity);
                // The cache file name joins the API key and version, for example
                // "killswitch-k-2.cached". Slashes are replaced with dashes so that the name stays
                // a single file inside the cache directory.
                String format = String.format("killswitch-%s-%s.cached", new Object[]{killSwitchRequest.apiKey, killSwitchRequest.version}).replace('/', '-');
                File file = new File(FMSApplication.getInstance().getCacheDir(), format);
                Date date = new Date();
                // A cached answer that is still fresh is used instead of querying again.
                if (file.exists() && file.lastModified() > date.getTime() - killSwitchRequest.cacheSeconds * 1000L) {
                    try {
                        KillSwitchResult cachedResult = new KillSwitchResult(new JSONObject(AppPaths.readText(file)));
                        int cachedAction = cachedResult.action;
                        // Only actions 1 and 3 lead to a dialog. A fresh cache with any other
                        // action returns without a network request. An unreadable or unparsable
                        // cache file falls through to a new query.
                        if (cachedAction == 1 || cachedAction == 3) {
                            ((FMSFragmentActivity) storage.target).runOnUiThread(new TaskDispatcher((Object) storage, 23, (Object) cachedResult));
                            return;
                        }
                        return;
                    } catch (Exception ignored) {
                    }
                }
                Uri uri = killSwitchRequest.uri;
                Log.d("FMSKillSwitchClient", "Querying " + uri);
                web.RequestBuilder requestBuilder = new web.RequestBuilder(11);
                requestBuilder.url(uri.toString());
                Map map = killSwitchRequest.headers;
                if (map != null) {
                    // Headers whose value is null are skipped rather than sent.
                    for (String name : (Set<String>) map.keySet()) {
                        String value = (String) map.get(name);
                        if (value != null) {
                            requestBuilder.header(name, value);
                        }
                    }
                }
                HttpRequest httpRequest = requestBuilder.build();
                HttpClient httpClient = FMSApplication.getInstance().getHttpClient();
                try {
                    httpClient.getClass();
                    Response response = new HttpCallExecutor(httpClient, httpRequest).execute();
                    try {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body;
                        // A missing or zero-length body is treated as no answer: nothing is cached
                        // and no dialog is shown.
                        if (body == null || body.contentLength() == 0) {
                            return;
                        }
                        try {
                            String text = body.readString();
                            // The raw text is cached before it is parsed, so a body that fails to
                            // parse is still written to the file; only the stack trace is printed.
                            AppPaths.writeText(file, text);
                            KillSwitchResult fetchedResult = new KillSwitchResult(new JSONObject(text));
                            int fetchedAction = fetchedResult.action;
                            if (fetchedAction == 1 || fetchedAction == 3) {
                                ((FMSFragmentActivity) storage.target).runOnUiThread(new TaskDispatcher((Object) storage, 23, (Object) fetchedResult));
                            }
                        } catch (Exception parseError) {
                            parseError.printStackTrace();
                        }
                    } else {
                        int code = response.code;
                        // Only a 404 writes a neutral "ok" answer to the cache, so later checks
                        // within the cache window skip the network. Other error codes leave the
                        // cache as it was.
                        if (code != 400 && code == 404) {
                            AppPaths.writeText(file, "{\"action\":\"ok\"}");
                        }
                    }
                    } finally {
                        // The body is closed in finally, on every path including the early returns
                        // and parse errors above.
                        if (response.body != null) {
                            response.body.close();
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 23:
                Storage dialogStorage = (Storage) target;
                KillSwitchResult killSwitchResult = (KillSwitchResult) payload;
                FMSFragmentActivity alertActivity = (FMSFragmentActivity) dialogStorage.target;
                DispatchAdapter dispatchAdapter = new DispatchAdapter(7, killSwitchResult);
                killSwitchResult.getClass();
                // The dialog is stored on the result before buttons are added, because each
                // DispatchAction built below receives the result and can reach the dialog through
                // it.
                killSwitchResult.dialog = new StyledAlertDialog(alertActivity, (String) killSwitchResult.title, (String) killSwitchResult.message, 3);
                for (LinkHolder actionSpec : (LinkHolder[]) killSwitchResult.actions) {
                    // Each button gets its own dismiss action built from the result, the adapter
                    // and the activity.
                    DispatchAction dismissAction = new DispatchAction(killSwitchResult, dispatchAdapter, alertActivity, 4);
                    int buttonType = actionSpec.type;
                    BarItem barItem;
                    // Type 0 makes a style-2 button that runs the dismiss action through
                    // CallbackRunner mode 0. Type 1 makes a style-1 button whose DispatchAction
                    // receives the action spec, the activity and the dismiss action. Type 2 makes
                    // a style-1 button through CallbackRunner mode 1. Any other type gets no
                    // button.
                    if (buttonType != 0) {
                        if (buttonType != 1) {
                            if (buttonType != 2) {
                                barItem = null;
                            } else {
                                barItem = new BarItem((String) actionSpec.label, 1, new CallbackRunner(dismissAction, 1));
                            }
                        } else {
                            barItem = new BarItem((String) actionSpec.label, 1, new DispatchAction(actionSpec, alertActivity, dismissAction, 0));
                        }
                    } else {
                        barItem = new BarItem((String) actionSpec.label, 2, new CallbackRunner(dismissAction, 0));
                    }
                    if (barItem != null) {
                        ((StyledAlertDialog) killSwitchResult.dialog).addAction(barItem);
                    }
                }
                ((StyledAlertDialog) killSwitchResult.dialog).show();
                return;
            case 24:
                androidx.activity.result.c_2 downloadHolder = (androidx.activity.result.c_2) target;
                ProgressDialog progressDialog = (ProgressDialog) payload;
                downloadHolder.getClass();
                // Style 1 is ProgressDialog's horizontal bar. The dialog is made determinate and
                // non-cancelable so the user cannot dismiss it while the download runs.
                progressDialog.setProgressStyle(1);
                progressDialog.setMessage(((Activity) ((DocumentSettings) downloadHolder.G).value).getString(R.string.jreader_dialog_downloading));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.show();
                // The number format is set to an empty string after show, which hides the numeric
                // count next to the bar.
                progressDialog.setProgressNumberFormat("");
                return;
            case 25:
                PageView2 pageView2 = (PageView2) target;
                Bitmap bitmap = (Bitmap) payload;
                int defaultPage = PageView2.DEFAULT_PAGE;
                pageView2.getClass();
                // Nothing is done on a marked thread: the spinner and views are left as they are.
                if (MarkedThread.isMarkedThread()) {
                    return;
                }
                // The spinner is removed and its reference cleared whether or not a bitmap
                // arrived, so a failed render does not leave the page spinning.
                pageView2.removeView(pageView2.loadingSpinner);
                Log.v("PageView", " onPostExecute hg");
                pageView2.loadingSpinner = null;
                if (bitmap != null) {
                    pageView2.background.setImageBitmap(bitmap);
                    pageView2.tileCache.setBitmap(bitmap);
                    // A PageViewUpdater in mode 3 is posted 300 ms after the bitmap is set on both
                    // the background view and the tile cache.
                    pageView2.background.postDelayed(new PageViewUpdater(pageView2, 3), 300L);
                } else {
                    Log.v("PageView", "bmp null");
                }
                View view = pageView2.topLayer;
                if (view != null) {
                    // The top layer, if present, is raised above the newly set background before
                    // the page redraws.
                    view.bringToFront();
                }
                pageView2.invalidate();
                return;
            case 26: {
                TPMainActivity activity = (TPMainActivity) target;
                DataHolder dataHolder = (DataHolder) payload;
                int noFlags = TPMainActivity.NO_FLAGS;
                activity.getClass();
                // The token is refreshed only when the data holder reports credentials; otherwise
                // nothing happens.
                if (dataHolder.hasCredentials()) {
                    activity.refreshWildApricotToken();
                    return;
                }
                return;
            }
            case 27: {
                TPMainActivity activity = (TPMainActivity) target;
                Uri feedbackUri = (Uri) payload;
                int noFlags = TPMainActivity.NO_FLAGS;
                activity.getClass();
                Intent feedbackIntent = new Intent(activity, FMSPromptForFeedbackActivity.class);
                // The URI is passed as a string extra named "uri" to the feedback activity.
                feedbackIntent.putExtra("uri", feedbackUri.toString());
                activity.startActivity(feedbackIntent);
                return;
            }
            case 28: {
                TPMainActivity activity = (TPMainActivity) target;
                Runnable onConfirm = (Runnable) payload;
                int noFlags = TPMainActivity.NO_FLAGS;
                activity.getClass();
                StyledAlertDialog styledAlertDialog = new StyledAlertDialog(activity, R.string.tp_document_sign_in_alert_title, (int) R.string.tp_document_sign_in_alert_body);
                // The cancel button has no callback. Only the sign-in button runs a TaggedCallback
                // that carries onConfirm.
                styledAlertDialog.addAction(new BarItem((int) R.string.fms_cancel, 2, null));
                styledAlertDialog.addAction(new BarItem((int) R.string.tp_document_sign_in_alert_button, 1, new TaggedCallback(activity, 0, onConfirm)));
                styledAlertDialog.show();
                return;
            }
            default: {
                TPMainActivity activity = (TPMainActivity) target;
                TPCategory category = (TPCategory) payload;
                int noFlags = TPMainActivity.NO_FLAGS;
                // When no list fragment is found, the category is not shown at all.
                LibraryFragment2 listFragment = activity.findListFragment();
                if (listFragment != null) {
                    NavigationController navigationController = activity.splitController.primaryController;
                    // Pop back to the list fragment if it is already on the stack.
                    if (navigationController.fragmentStack.contains(listFragment)) {
                        // Fragments are popped until the list fragment is on top. The contains
                        // check above guarantees that the loop stops at it instead of emptying the
                        // stack.
                        while (navigationController.getTopFragment() != listFragment) {
                            navigationController.popFragment(false);
                        }
                    }
                    listFragment.showCategory(category);
                    return;
                }
                return;
            }
        }
    }
}
