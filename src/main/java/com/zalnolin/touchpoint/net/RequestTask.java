/*
 * Runs one of several unrelated jobs chosen by the kind given at construction, casting target and
 * argument to the types that branch expects; a mismatched pairing fails with ClassCastException
 * only when run() executes. Kinds 0 to 3 execute an HTTP request on the current thread, read and
 * close the body, and report to a listener. Other kinds set a provider into a holder, add a
 * provider to a set, apply thread settings before running a runnable, route a Callable's result or
 * exception to a handler, pass values into Completers, finish a job, or run a runnable unless a
 * flag says it was cancelled.
 */
package com.zalnolin.touchpoint.net;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import app.billing.ErrorListener;
import app.billing.SkuListListener;
import app.dispatch.ActionContext;
import tokens.TokenProvider;

import futures.ProviderFuture;

import providers.InstanceProvider;

import com.zalnolin.touchpoint.model.CacheLoaderThread;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.LikesCallback;
import com.zalnolin.touchpoint.model.RefreshTask;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.firebase.messaging.FirebaseMessaging;

import app.push.DocumentDetailViewModel;
import camera.CancelFlag;

import http.HttpCallExecutor;
import http.HttpClient;
import http.HttpRequest;
import http.ResponseBody;

import imaging.ProxyWrapper;

import json.JsonSerializer;

import org.json.JSONObject;

import providers.LazyHolder;
import providers.SetHolder;

import tasks.ResponseCallback;
import tasks.ResultHandler;
import tasks.ThreadConfig;

import tasks.Completer;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Runnable whose work is selected by {@code kind}, applied to {@code target} and {@code argument}.
 */
public final class RequestTask implements Runnable {
    /**
     * Kinds 0 to 6 and 8 to 13 have their own branches; 7 and any other value fall to the default
     * branch, which expects a CancelFlag target.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public RequestTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0: { // 0
HttpRequest request = (HttpRequest) target;
ActionContext dispatch = (ActionContext) argument;
try {
    HttpClient client = new HttpClient();
    // The request blocks whichever thread runs this task; RequestFactory starts a new Thread for
    // it.
    ResponseBody response = new HttpCallExecutor(client, request).execute().body;
    String body;
    // If reading fails, the body is still closed, any close error is attached as suppressed, and
    // the original error is rethrown to the outer catch.
    try {
        body = response.readString();
    } catch (Throwable e) {
        if (response != null) {
            try {
                response.close();
            } catch (Throwable closeError) {
                e.addSuppressed(closeError);
            }
        }
        throw e;
    }
    response.close();

    JSONObject json = new JSONObject(body);
    // optBoolean yields false when success is missing or not a boolean, so such replies take the
    // refresh path.
    if (json.optBoolean("success")) {
        // getJSONObject throws when response is absent, and that error also ends in the refresh
        // path below.
        dispatch.handleResponse(json.getJSONObject("response"));
    } else {
        // dispatch.value must be a ProxyWrapper whose delegate is a CacheLoaderThread; the
        // RefreshTask is posted only if its owner has a handler.
        CacheLoaderThread loader = (CacheLoaderThread) ((ProxyWrapper) dispatch.value).delegate;
        RefreshTask task = new RefreshTask(dispatch, 0);
        Handler handler = loader.owner.handler;
        if (handler != null) {
            handler.post(task);
        }
    }
} catch (Exception e) {
    // Network, parse and handler errors all fall back to posting the same RefreshTask.
    CacheLoaderThread loader = (CacheLoaderThread) ((ProxyWrapper) dispatch.value).delegate;
    RefreshTask task = new RefreshTask(dispatch, 0);
    Handler handler = loader.owner.handler;
    if (handler != null) {
        handler.post(task);
    }
}
    }
            break;

            case 1: { // 1
HttpRequest request = (HttpRequest) target;
LikesCallback callback = (LikesCallback) argument;
try {
    HttpClient client = new HttpClient();
    ResponseBody response = new HttpCallExecutor(client, request).execute().body;
    String body;
    try {
        body = response.readString();
    } catch (Throwable e) {
        if (response != null) {
            try {
                response.close();
            } catch (Throwable closeError) {
                e.addSuppressed(closeError);
            }
        }
        throw e;
    }
    response.close();

    JSONObject json = new JSONObject(body);
    // The whole reply object goes to applyLikes; failures and unsuccessful replies produce no
    // callback.
    if (json.optBoolean("success")) {
        callback.applyLikes(json);
    }
} catch (Exception e) {
}
    }
            break;

            case 2: { // 2
HttpRequest request = (HttpRequest) target;
SkuListListener listener = (SkuListListener) argument;
try {
    HttpClient client = new HttpClient();
    ResponseBody response = new HttpCallExecutor(client, request).execute().body;
    String body;
    try {
        body = response.readString();
    } catch (Throwable e) {
        if (response != null) {
            try {
                response.close();
            } catch (Throwable closeError) {
                e.addSuppressed(closeError);
            }
        }
        throw e;
    }
    response.close();

    JsonSerializer serializer = new JsonSerializer();
    // A reply whose response field is null throws here or below and is dropped silently, like
    // every other error in this branch.
    TPAuthIdsResponsePayload payload = (TPAuthIdsResponsePayload) serializer.fromJson(TPAuthIdsResponsePayload.class, body);

    if (payload.success) {
        listener.onSkusReceived(payload.response.authids);
    }
} catch (Exception e) {
}
    }
            break;

            case 3: { // 3
HttpRequest request = (HttpRequest) target;
ErrorListener callback = (ErrorListener) argument;
try {
    HttpClient client = new HttpClient();
    ResponseBody response = new HttpCallExecutor(client, request).execute().body;
    String body;
    try {
        body = response.readString();
    } catch (Throwable e) {
        if (response != null) {
            try {
                response.close();
            } catch (Throwable closeError) {
                e.addSuppressed(closeError);
            }
        }
        throw e;
    }
    response.close();

    JSONObject json = new JSONObject(body);
    boolean success = json.optBoolean("success");

    // onError gets a fixed message for an unsuccessful reply, but the exception's message, which
    // may be null, when the call or parse fails.
    if (success) {
        callback.onComplete();
    } else {
        callback.onError("Unexpected server response");
    }
} catch (Exception e) {
    callback.onError(e.getMessage());
}
    }
            break;

            case 4: { // 4
JobService service = (JobInfoSchedulerService) target;
JobParameters params = (JobParameters) argument;
int ignored = JobInfoSchedulerService.D;
// Passing false tells the scheduler the job needs no reschedule.
service.jobFinished(params, false);
    }
            break;

            case 5: { // 5
LazyHolder holder = (LazyHolder) target;
InstanceProvider callback = (InstanceProvider) argument;
// A holder accepts a provider only once; a second call throws before touching any state.
if (holder.value != LazyHolder.UNSET) {
    throw new IllegalStateException("provide() can be called only once.");
}
ResponseCallback consumers;
// The waiting callback is taken and cleared, and the value stored, under one lock, while handle
// runs after the lock is released.
synchronized (holder) {
    consumers = holder.callback;
    holder.callback = null;
    holder.value = callback;
}
// The callback that waited for the value is handed the provider.
consumers.handle(callback);
    }
            break;

            case 6: { // 6
SetHolder holder = (SetHolder) target;
InstanceProvider callback = (InstanceProvider) argument;
Object supplier = callback;
// Before the ready set exists, the provider itself is queued in pending; afterwards get() is
// called now and only its result is added to ready.
synchronized (holder) {
    Set target;
    if (holder.ready == null) {
        target = holder.pending;
    } else {
        target = holder.ready;
        supplier = callback.get();
    }
    target.add(supplier);
}
    }
            break;

            case 8: { // 8
ThreadConfig config = (ThreadConfig) target;
Runnable runnable = (Runnable) argument;
// Priority and StrictMode policy apply to the current thread and stay in effect after the runnable
// returns.
android.os.Process.setThreadPriority(config.priority);
StrictMode.ThreadPolicy policy = config.policy;
if (policy != null) {
    StrictMode.setThreadPolicy(policy);
}
runnable.run();    }
            break;

            case 9: { // 9
// The Callable's result goes to set and any exception to setException on the ResultHandler held in
// callback.value, so exactly one of the two is called.
Callable callable = (Callable) target;
ActionContext callback = (ActionContext) argument;
try {
    Object result = callable.call();
    ResultHandler handler = (ResultHandler) callback.value;
    int index = ResultHandler.DEFAULT_MODE;
    handler.set(result);
} catch (Exception exception) {
    ResultHandler handler = (ResultHandler) callback.value;
    int index = ResultHandler.DEFAULT_MODE;
    handler.setException(exception);
}    }
            break;

            case 10: { // 10
g1_2 self = (g1_2) target;
Intent intent = (Intent) argument;
// getClass() throws NullPointerException when target is null, before the intent is used.
self.getClass();
g1_2.a(intent);    }
            break;

            case 11: { // 11
FirebaseMessaging self = (FirebaseMessaging) target;
Completer perform = (Completer) argument;
ActionContext ignoredContext = FirebaseMessaging.l;
self.getClass();
try {
    // Whatever self.a() returns completes the Completer; an exception completes it with that error
    // instead.
    perform.setResult(self.a());
} catch (Exception ex) {
    perform.setException(ex);
}
    }
            break;

            case 12: { // 12
TokenProvider self = (TokenProvider) target;
Completer callback = (Completer) argument;
self.getClass();
try {
    // The token, or the exception from fetching it, is handed to the Completer.
    callback.setResult(self.getToken());
} catch (Exception e) {
    callback.setException(e);
}    }
            break;

            case 13: { // 13
DocumentDetailViewModel self = (DocumentDetailViewModel) target;
Future future = (ProviderFuture) argument;
self.getClass();
try {
    // get() blocks until the future finishes; execution and interruption errors are only logged,
    // leaving the live data unchanged.
    androidx.camera.lifecycle.ProcessCameraProvider cameraProvider = (androidx.camera.lifecycle.ProcessCameraProvider) future.get();
    self.providerLiveData.setValue(cameraProvider);
} catch (ExecutionException e) {
    Log.e("CameraXViewModel", "Unhandled exception", e);
} catch (InterruptedException e) {
    Log.e("CameraXViewModel", "Unhandled exception", e);
}    }
            break;

            default: {
CancelFlag target = (CancelFlag) this.target;
Runnable runnable = (Runnable) argument;
// A set cancellation flag skips the runnable entirely; the flag is read once, before the runnable
// starts.
boolean cancelled = target.cancelled.get();
if (cancelled) {
    return;
}
runnable.run();    }
            break;
        }
    }
}
