/*
 * Carries out one of many deferred steps for the sign-in, account, document, bookmark and
 * store-locator screens. An integer kind picks the step, and the two captured objects are cast to
 * whatever types that kind expects. Kinds 23 to 27 and 29 block on an HTTP call through execute
 * and bodyOf, and most then turn the text into a payload with payloadOf, which never returns null.
 * On failure, kinds 24 and 27 queue another instance of this class (kind 4 or 5) on the UI thread
 * to show the error. Kind 13 wraps a kind-15 instance in a dispatcher, so one instance can
 * schedule another.
 */
package app.touchpoint.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.BookmarksFragment;
import com.zalnolin.touchpoint.fragments.DeleteAccountHolder;
import com.zalnolin.touchpoint.fragments.KnowledgeCategoryFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.fragments.LoginLinkCallback;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.CacheLoaderThread;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.RefreshTask;
import com.zalnolin.touchpoint.model.actionbar.ActionBarItem;
import com.zalnolin.touchpoint.model.actionbar.ActionBarListener;
import com.zalnolin.touchpoint.model.actionbar.TPDefaultLocationItem;
import com.zalnolin.touchpoint.model.actionbar.TPLocationsSearchItem;

import app.contacts.Location2;
import app.contacts.LocationSummary;
import app.contacts.PropertyBuilder;
import app.core.MarkedThread;
import app.locations.DialogVisibilityTask;
import app.locations.StoreDistanceComparator;
import app.locations.StoreLocationsFragment;
import billing.LoginResponseCallback;
import app.core.AppLog;
import app.dialog.BarItem;
import app.dialog.FMSFragment;
import app.dialog.StyledAlertDialog;
import app.dispatch.ActionContext;
import app.dispatch.TaskDispatcher;
import http.HttpCallExecutor;
import http.HttpClient;
import http.HttpRequest;
import http.Response;
import http.ResponseBody;
import imaging.ProxyWrapper;
import json.JsonSerializer;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.sccm.mobl.R;

import java.io.File;
import java.util.Collections;

/**
 * Runs one of several follow-up steps, chosen by kind, on two captured values (also called
 * ChainedRunnable and RequestTask). Kinds 23 to 29 send a built request on the calling thread and hand the answer
 * on; the others run on the UI thread or after a permission request.
 */
public final class LoginLinkRunnable implements Runnable {
    /**
     * Selects the case in run; 6, 7, 9, 28 and anything outside 0 to 29 fall to default and do
     * nothing.
     */
    public final int kind;
    /**
     * The subject of the step (fragment, activity, holder or, for the network kinds, the HTTP
     * request); a value of the wrong type throws ClassCastException only when run casts it.
     */
    public final Object first;
    public final Object second;

    /**
     * Arguments arrive as first, kind, second, unlike the field order; nothing is checked here.
     */
    public LoginLinkRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Signed in from a presented sign-in screen: close it, then resume the action
                ((AuthenticationFragment) first).dismissModal(true, (Runnable) second);
                break;
            case 1: {
                // The activity leaves the library manager's listeners before its intent is
                // handled; an intent without the silentOpens extra counts as true.
                TPMainActivity activity = (TPMainActivity) first;
                ((LibraryManager) second).listeners.remove(activity);
                activity.handleIntent(activity.getIntent().getBooleanExtra("silentOpens", true));
                break;
            }
            case 2: {
                // The title comes from the activity held by the callbacks object, the message from
                // the payload's error description.
                TPMainActivity activity = ((AuthCallbacks) first).activity;
                showError(activity, activity.getString(R.string.tp_authentication_error_alert_title), (FMSWebserviceCommonResponsePayload) second);
                break;
            }
            case 3: {
                // The delete-account e-mail was sent
                DeleteAccountHolder holder = (DeleteAccountHolder) first;
                holder.sendEmailLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 4:
            case 5: {
                Activity activity = (Activity) first;
                // Kind 4 is queued by kind 24 and kind 5 by kind 27; only the title differs.
                int title = kind == 4 ? R.string.dialog_title_error : R.string.tp_delete_account_error_title;
                showError(activity, activity.getString(title), (FMSWebserviceCommonResponsePayload) second);
                break;
            }
            case 8: {
                BookmarksFragment fragment = (BookmarksFragment) first;
                TPMainActivity activity = (TPMainActivity) fragment.getHostActivity();
                // With no host activity the bookmark is not opened.
                if (activity != null) {
                    activity.openDocument(((Bookmark) second).document, null, null);
                }
                break;
            }
            case 10:
                ((TPEmbeddedDocumentFragment) first).getNavigationController().pushFragment((FMSFragment) second, true);
                break;
            case 11:
                openFileChooser((TPEmbeddedDocumentFragment) first, (ValueCallback) second);
                break;
            case 12:
                ((TPEmbeddedDocumentFragment) first).runWithCameraPermission(false, (Runnable) second);
                break;
            case 13: {
                // An anonymous user opening an account-only item is asked to sign in first
                TPMainActivity activity = (TPMainActivity) ((FMSFragment) first).getHostActivity();
                // first is reused as the subject of the kind-15 step, so it must also be a
                // KnowledgeCategoryFragment; the dispatcher decides when that step runs.
                new TaskDispatcher(activity, 28, new LoginLinkRunnable(first, 15, second)).run();
                break;
            }
            case 14:
                ((LibraryFragment) first).openItem((Node) second);
                break;
            case 15:
                ((KnowledgeCategoryFragment) first).openItem((Node) second);
                break;
            case 16:
                // A modal over the splash screen (the terms) was dismissed: its completion, then
                // the splash goes on to the main screen
                if (second != null) {
                    ((Runnable) second).run();
                }
                ((com.zalnolin.touchpoint.fragments.SplashFragment) first).proceedToMain();
                break;
            case 17: {
                // Nearby store search: the stores are ordered by distance from the searched point,
                // then list and map are redrawn, unless a newer search replaced this one
                StoreLocationsFragment fragment = (StoreLocationsFragment) first;
                // The searched point is stored before the thread check, so it is kept even when no
                // redraw follows.
                fragment.searchLocation = (LatLng) ((ProxyWrapper) ((PropertyBuilder) second).keys).delegate;
                Activity activity = fragment.getActivity();
                if (MarkedThread.isMarkedThread() || activity == null) {
                    break;
                }
                activity.runOnUiThread(() -> {
                    // The shared static list is sorted in place, before the adapter is notified,
                    // and the same list is handed to the map.
                    Collections.sort(LocationSummary.instances, new StoreDistanceComparator(fragment, fragment.selectedStoreId));
                    if (fragment.listFragment != null && fragment.listFragment.adapter != null) {
                        fragment.listFragment.adapter.notifyDataSetChanged();
                    }
                    if (fragment.mapFragment != null) {
                        fragment.mapFragment.updateMarkers(fragment.selectedStoreId, LocationSummary.instances);
                    }
                    new DialogVisibilityTask(fragment, 1).run();
                });
                break;
            }
            case 18:
                ((ActionBarItem) first).showStoreLocatorFragment((TPMainActivity) second, false);
                break;
            case 19:
                TPDefaultLocationItem.showDetailsStoreLocator((TPDefaultLocationItem) first, (TPMainActivity) second);
                break;
            case 20:
                TPDefaultLocationItem.performSaveDefaultLocation((Location2) first, (ActionBarListener) second);
                break;
            case 21:
                TPLocationsSearchItem.showInitialStoreLocator((TPLocationsSearchItem) first, (TPMainActivity) second);
                break;
            case 22:
                TPLocationsSearchItem.loadLocationsFromFile((TPLocationsSearchItem) first, (String) second);
                break;
            case 23:
                // User data: the holder parses the answer and runs its success or failure step
                ((androidx.activity.result.c_2) second).onUserDataResponse(send(first));
                break;
            case 24: {
                // Form submission: only a failure is reported
                FMSWebserviceCommonResponsePayload payload = payloadOf(send(first));
                Activity activity = ((TPEmbeddedDocumentFragment) second).getActivity();
                // Success needs no action; a failure is dropped when the fragment has no activity.
                if (!payload.success && activity != null) {
                    activity.runOnUiThread(new LoginLinkRunnable(activity, 4, payload));
                }
                break;
            }
            case 25: {
                // Login-link request: on success the "check your e-mail" step shows, a failure
                // goes to the callback
                LoginLinkCallback callback = (LoginLinkCallback) second;
                FMSWebserviceCommonResponsePayload payload = payloadOf(send(first));
                // Unlike kinds 24 and 27, neither branch is posted to the UI thread here.
                if (payload.success) {
                    callback.fragment.hideProgress();
                    callback.fragment.showStep(3);
                } else {
                    callback.onResponse(payload);
                }
                break;
            }
            case 29:
                // Password reset
                ((LoginResponseCallback) second).onResponse(payloadOf(send(first)));
                break;
            case 26: {
                // The index identifier decides whether the library index is fetched again
                http.Response response = execute(first);
                // On 401 the body is closed here since bodyOf is never reached, the reason string
                // is passed on, and no refresh is posted.
                if (response != null && response.c == 401) {
                    response.g.close();
                    androidx.activity.result.c_2.z().P(new androidx.activity.result.c_2(this, "indexIdentifierReturned401"));
                    break;
                }
                String text = bodyOf(response);
                ProxyWrapper proxy = (ProxyWrapper) second;
                try {
                    // A parse failure, or a false success, falls through to the refresh below.
                    JSONObject json = new JSONObject(text);
                    if (json.optBoolean("success")) {
                        // Only a successful answer hands on the identifier and skips the refresh.
                        proxy.notifyItemSelected(json.getJSONObject("response").getString("identifier"));
                        break;
                    }
                } catch (Exception e) {
                    AppLog.write(1, "index-identifier failed", e);
                }
                // As for a failed index request, the library listeners hear that nothing changed
                Handler handler = ((CacheLoaderThread) proxy.delegate).owner.handler;
                // With no handler on the loader's owner, nothing is posted.
                if (handler != null) {
                    handler.post(new RefreshTask(new ActionContext(16, proxy), 0));
                }
                break;
            }
            case 27: {
                DeleteAccountHolder holder = (DeleteAccountHolder) second;
                FMSWebserviceCommonResponsePayload payload = payloadOf(send(first));
                Activity activity = holder.fragment.getActivity();
                if (activity != null) {
                    // Success queues kind 3 to reveal the sent-mail layout and failure queues kind
                    // 5; without an activity the outcome is dropped.
                    activity.runOnUiThread(payload.success ? new LoginLinkRunnable(holder, 3, null) : new LoginLinkRunnable(activity, 5, payload));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends the request; null when it could not be sent.
     */
    static http.Response execute(Object request) {
        try {
            // Any throw from building or running the call is logged and becomes null, so callers
            // test a single failure value.
            return new http.HttpCallExecutor(new http.HttpClient(), (http.HttpRequest) request).a();
        } catch (Exception e) {
            AppLog.write(1, "Request failed", e);
            return null;
        }
    }

    /**
     * The body text of a successful response, else null.
     */
    static String bodyOf(http.Response response) {
        if (response == null) {
            return null;
        }
        // try-with-resources closes the body on every path, so the response cannot be read again
        // afterwards; a read error also gives null.
        try (http.ResponseBody body = response.g) {
            return response.c() ? body.Q() : null;
        } catch (Exception e) {
            return null;
        }
    }

    static String send(Object request) {
        // Null when execute failed or bodyOf gave null; payloadOf turns that into a failure
        // payload.
        return bodyOf(execute(request));
    }

    /**
     * Parses a web service answer; anything unreadable becomes an internal error.
     */
    static FMSWebserviceCommonResponsePayload payloadOf(String text) {
        FMSWebserviceCommonResponsePayload payload = null;
        try {
            // Null text or unreadable JSON either throws or yields null; both lead to the fresh
            // failure payload below.
            payload = (FMSWebserviceCommonResponsePayload) new json.JsonSerializer().b(FMSWebserviceCommonResponsePayload.class, text);
        } catch (Exception e) {
            // Reported below as a communication error
        }
        if (payload == null) {
            payload = new FMSWebserviceCommonResponsePayload();
            payload.success = false;
        }
        // A server failure that already names an error keeps it; only a missing error is filled
        // in, so a payload from here with success false never has a null error.
        if (!payload.success && payload.error == null) {
            payload.error = new FMSWebserviceCommonResponsePayload.Error();
            payload.error.type = "internal-error";
            payload.error.description = "An error occurred during communication";
            payload.error.details = "An error occurred during communication";
        }
        return payload;
    }

    static void showError(Activity activity, String title, FMSWebserviceCommonResponsePayload payload) {
        // A null payload or error gives a dialog without a message instead of a crash.
        String message = payload != null && payload.error != null ? payload.error.description : null;
        StyledAlertDialog dialog = new StyledAlertDialog(activity, title, message, 3);
        dialog.addAction(new BarItem(R.string.fms_ok, 2, null));
        dialog.show();
    }

    /**
     * Offers a file or, with the camera permission, a new photo to a web page's file input.
     */
    static void openFileChooser(TPEmbeddedDocumentFragment fragment, ValueCallback callback) {
        // A pending callback is answered with null first, ending the earlier file request before
        // the new callback replaces it.
        if (fragment.fileChooserCallback != null) {
            fragment.fileChooserCallback.onReceiveValue(null);
        }
        fragment.fileChooserCallback = callback;
        // Reset, so the path describes only a file prepared for this request.
        fragment.cameraImagePath = null;
        TPMainActivity activity = (TPMainActivity) fragment.getActivity();
        Intent cameraIntent = null;
        // Without the camera permission, or when the image file or its URI cannot be made, only
        // the document picker is offered.
        if (activity.hasPermission("camera")) {
            try {
                File imageFile = fragment.createShareableImageFile();
                Uri imageUri = FileProvider.getUriForFile(activity, activity.getString(R.string.share_fileprovider), imageFile);
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Set only after the file and its URI were created; the file: prefix makes the
                // path a URI string.
                fragment.cameraImagePath = "file:" + imageFile.getAbsolutePath();
            } catch (Exception e) {
                AppLog.write(1, "Cannot prepare a camera image", e);
            }
        }
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("*/*");
        Intent chooser = Intent.createChooser(contentIntent, null);
        if (cameraIntent != null) {
            // The camera intent is listed beside the GET_CONTENT picker in the same chooser.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        // The pick comes back to the fragment's onActivityResult under request code 4.
        fragment.startActivityForResult(chooser, 4);
    }
}
