package androidx.activity.result;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.background.BackgroundTask;
import app.billing.AuthenticationListener;
import app.billing.ErrorListener;
import app.billing.WildApricotCallback;
import app.core.AppLog;
import app.core.PendingRequest;
import app.core.ResultListener;
import app.dispatch.ActionContext;
import app.downloads.DataHolder;
import app.session.AppState;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.model.DocumentCompletionDownloadCallback;
import com.zalnolin.touchpoint.model.DocumentCompletionUploadCallback;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;
import com.zalnolin.touchpoint.net.TPDocumentCompletionsRequest;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPSetDocumentCompletionsRequest;
import com.zalnolin.touchpoint.net.TPWildApricotResponse;

import http.MediaTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONObject;

import pdf.DocumentSettings;

import util.Preferences;
import util.RequestBodies;

import web.RequestBuilder;

/**
 * App code that R8 moved into this package; one class with several roles.
 * z() is the default notification centre: i(name, observer) adds an observer, R(request) removes
 * it, P(notification) delivers a notification to the observers of its name on the main thread
 * (observers touch views), at once when posted there.
 * new c_2(object, name) and kind 15 (name, object, userInfo) are notifications: F object, G userInfo.
 * B() is the document completion tracker: E completed ids, F ids marked incomplete, G ids changed
 * since the last upload; K load, S save, X push the changes, o fetch the server's list.
 * Kinds 18 to 24 are callbacks built by their callers: the first argument goes to G, the second to
 * E and the third to F. (name, builder, key) is the telemetry Api descriptor.
 */
public class c_2 implements AuthenticationListener, ErrorListener, WildApricotCallback {
    private static final String PREFS = "fms_preferences";

    private static c_2 defaultCenter;
    private static c_2 completionTracker;

    public Object E;
    public Object F;
    public Object G;
    public String name;
    public final int kind;

    private HashMap<String, List<PendingRequest>> observers;
    private boolean loaded;

    /** Kind 0: the notification centre; kind 1: the completion tracker. */
    private c_2(int kind) {
        this.kind = kind;
    }

    /** A notification posted by sender under name, without userInfo. */
    public c_2(Object sender, String name) {
        this.kind = 15;
        this.F = sender;
        this.name = name;
    }

    /** The telemetry Api descriptor: its name, client builder and key. */
    public c_2(String name, Object clientBuilder, Object key) {
        this.kind = 16;
        this.name = name;
        this.F = clientBuilder;
        this.E = key;
    }

    /** Holds the disk cache and the formatter of the category open times. */
    public c_2(Object storage) {
        this.kind = 17;
        this.E = storage;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.G = format;
    }

    public c_2(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        if (kind == 15) {
            this.name = (String) first;
            this.F = second;
            this.G = third;
        } else {
            this.G = first;
            this.E = second;
            this.F = third;
        }
    }

    // region notification centre

    public static synchronized c_2 z() {
        if (defaultCenter == null) {
            defaultCenter = new c_2(0);
            defaultCenter.observers = new HashMap<>();
        }
        return defaultCenter;
    }

    public final PendingRequest i(String name, ResultListener observer) {
        PendingRequest request = new PendingRequest();
        request.name = name;
        request.callback = observer;
        synchronized (observers) {
            List<PendingRequest> list = observers.get(name);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(name, list);
            }
            list.add(request);
        }
        return request;
    }

    /** A null request, or one already removed, is ignored. */
    public final void R(Object request) {
        if (!(request instanceof PendingRequest)) {
            return;
        }
        synchronized (observers) {
            List<PendingRequest> list = observers.get(((PendingRequest) request).name);
            if (list != null) {
                list.remove(request);
            }
        }
    }

    /**
     * Observers may add or remove observers while the notification is delivered; one removed
     * before its turn is not called.
     */
    public final void P(c_2 notification) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> P(notification));
            return;
        }
        List<PendingRequest> list;
        List<PendingRequest> registered;
        synchronized (observers) {
            registered = observers.get(notification.name);
            if (registered == null) {
                return;
            }
            list = new ArrayList<>(registered);
        }
        for (PendingRequest request : list) {
            boolean stillRegistered;
            synchronized (observers) {
                stillRegistered = registered.contains(request);
            }
            if (stillRegistered) {
                request.callback.onResult(notification);
            }
        }
    }

    // endregion

    // region document completion tracker

    public static synchronized c_2 B() {
        if (completionTracker == null) {
            c_2 tracker = new c_2(1);
            tracker.E = new HashSet<String>();
            tracker.F = new HashSet<String>();
            tracker.G = new HashSet<String>();
            completionTracker = tracker;
        }
        return completionTracker;
    }

    /** Loads the three sets once from the preferences. */
    public final synchronized void K() {
        if (loaded) {
            return;
        }
        loaded = true;
        read((HashSet) E, "tpDocumentCompletions");
        read((HashSet) F, "tpDocumentIncompletions");
        read((HashSet) G, "tpDocumentCompletionChanges");
    }

    private static void read(HashSet set, String key) {
        String stored = Preferences.getString(PREFS, key);
        if (stored == null || stored.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
        } catch (Exception e) {
            AppLog.write(1, "Failed to read " + key, e);
        }
    }

    public final synchronized void S() {
        Preferences.putString(PREFS, "tpDocumentCompletions", new JSONArray((HashSet) E).toString());
        Preferences.putString(PREFS, "tpDocumentIncompletions", new JSONArray((HashSet) F).toString());
        Preferences.putString(PREFS, "tpDocumentCompletionChanges", new JSONArray((HashSet) G).toString());
    }

    /** Uploads the changed ids; on success they are dropped from G and the list is fetched again. */
    public final void X() {
        HashSet<String> completed = new HashSet<>();
        HashSet<String> removed = new HashSet<>();
        synchronized (this) {
            K();
            for (Object id : (HashSet) G) {
                if (((HashSet) E).contains(id)) {
                    completed.add((String) id);
                } else {
                    removed.add((String) id);
                }
            }
        }
        TPSetDocumentCompletionsRequest request = new TPSetDocumentCompletionsRequest();
        request.completed = new ArrayList<>(completed);
        request.removed = new ArrayList<>(removed);
        DocumentCompletionUploadCallback callback = new DocumentCompletionUploadCallback(this, completed, removed);
        new Thread(new BackgroundTask(buildRequest("set-document-completions", request), callback, null, 20)).start();
    }

    /** Fetches the completed ids changed since the last check. */
    public final void o() {
        synchronized (this) {
            K();
        }
        TPDocumentCompletionsRequest request = new TPDocumentCompletionsRequest();
        request.lastCheck = Preferences.getString(PREFS, "tpDocumentCompletionsLastCheck");
        DocumentCompletionDownloadCallback callback = new DocumentCompletionDownloadCallback(this);
        new Thread(new BackgroundTask(buildRequest("document-completions", request), callback, null, 19)).start();
    }

    private static http.HttpRequest buildRequest(String path, com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest request) {
        Uri url = Uri.withAppendedPath(AppState.getInstance().baseUri, path);
        RequestBuilder builder = RequestFactory.buildJsonRequest(url);
        FMSWebserviceCommonRequestPayload payload =
                new FMSWebserviceCommonRequestPayload(new TPEnvironment(ActionContext.getInstance().session.identifier));
        payload.request = request;
        String json = new JsonSerializer().toJson(payload);
        builder.post(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), json));
        return builder.build();
    }

    // endregion

    // region kind 18: PDF download progress

    /** The download failed: the progress dialog closes. */
    public final void N() {
        Activity activity = (Activity) ((DocumentSettings) G).value;
        ProgressDialog dialog = (ProgressDialog) E;
        activity.runOnUiThread(dialog::dismiss);
    }

    // endregion

    // region kind 19: user data of DataHolder.fetchUserData

    /**
     * Takes the userdatav reply text (null when the request failed): runs the success runnable when
     * its secrets parse, the failure runnable otherwise.
     */
    public final void onUserDataResponse(String text) {
        boolean parsed = false;
        if (text != null) {
            try {
                JSONObject reply = new JSONObject(text);
                if (reply.optBoolean("success")) {
                    JSONObject response = reply.getJSONObject("response");
                    parsed = ((DataHolder) G).parseSecrets(response.getString("version"), response.getString("data"));
                }
            } catch (Exception e) {
                AppLog.write(1, "Failed to parse user data", e);
            }
        }
        ((Runnable) (parsed ? E : F)).run();
    }

    // endregion

    // region kind 20: membership-service token refresh

    @Override
    public final void onFailed() {
        AppLog.info("Failed to refresh the membership-service token");
    }

    /** Stores the refreshed tokens where refreshWildApricotToken reads them. */
    @Override
    public final void onResponse(TPWildApricotResponse response) {
        if (response == null || response.accessToken == null) {
            onFailed();
            return;
        }
        Preferences.putString(PREFS, "wildApricotAccessToken", response.accessToken);
        if (response.refreshToken != null) {
            Preferences.putString(PREFS, "wildApricotRefreshToken", response.refreshToken);
        }
    }

    // endregion

    // region kind 22: category unsubscription

    /** The server took the unsubscription: the message and the icon update on the UI thread. */
    @Override
    public final void onComplete() {
        Activity activity = (Activity) ((app.view.DispatchHandler) G).primary;
        activity.runOnUiThread(new BackgroundTask(this, E, F, 9));
    }

    @Override
    public final void onError(String message) {
        AppLog.info("Failed to unsubscribe: " + message);
    }

    // endregion

    // region kind 24: anonymous sign-in

    /** Shows the guest-access notice; its OK button completes the sign-in. */
    @Override
    public final void onAuthenticated(TPAuthenticationRequest request, TPAuthenticationResponse response) {
        ((AuthenticationFragment) G).runOnUiThread(new BackgroundTask(this, request, response, 13));
    }

    @Override
    public final void onAuthenticationFailed(TPAuthenticationRequest request, FMSWebserviceCommonResponsePayload response) {
        ((AuthenticationFragment) G).onAuthenticationFailed(request, response);
    }

    // endregion
}
