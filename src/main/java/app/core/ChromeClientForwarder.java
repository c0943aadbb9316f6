/*
 * Adapts WebView's chrome callbacks to an optional delegate. When delegate is null, every override
 * calls WebChromeClient's default. When it is set, only a few callbacks are handed to the
 * delegate: console messages as objects, the geolocation prompt, showing and hiding custom views,
 * permission requests, progress and the file chooser. All other callbacks still reach the default
 * through the matching super* method. The delegate gets this forwarder as its first argument, so
 * it can call those super* methods to fall back to default handling.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * The class is final and so is every override, so subclassing cannot change the routing; it
 * depends only on whether delegate is null.
 */
public final class ChromeClientForwarder extends WebChromeClient {
    /**
     * Assigned once in the constructor and may be null, so the routing chosen at construction
     * holds for this object's whole life.
     */
    public final ChromeClientDelegate delegate;

    public ChromeClientForwarder (ChromeClientDelegate delegate) {
        this.delegate = delegate;
    }

    // The super* methods run WebChromeClient's default implementation.

    public final boolean superOnJsTimeout () {
        // These wrappers are public and skip the delegate check, which lets a delegate that was
        // handed this forwarder reach WebChromeClient's behaviour directly.
        return super.onJsTimeout();
    }

    public final void superOnConsoleLog (String message, int lineNumber, String sourceId) {
        // This maps to the three-argument onConsoleMessage overload; superOnConsoleMessageObject
        // below covers the ConsoleMessage overload.
        super.onConsoleMessage(message, lineNumber, sourceId);
    }

    public final boolean superOnConsoleMessageObject (ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    public final View superGetVideoLoadingProgressView () {
        return super.getVideoLoadingProgressView();
    }

    public final void superGetVisitedHistory (ValueCallback<String[]> callback) {
        super.getVisitedHistory(callback);
    }

    public final void superOnCloseWindow (WebView window) {
        super.onCloseWindow(window);
    }

    public final boolean superOnCreateWindow (WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    public final void superOnExceededDatabaseQuota (String url, String databaseIdentifier, long quota,
        long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    public final void superOnGeolocationPermissionsHidePrompt () {
        super.onGeolocationPermissionsHidePrompt();
    }

    public final void superOnGeolocationPermissionsShowPrompt (String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    public final void superOnHideCustomView () {
        super.onHideCustomView();
    }

    /**
     * Arguments are passed by position in the platform's order (view, url, message, result), so
     * the parameter names origin and defaultValue here hold the url and the message.
     */
    public final boolean superOnJsAlert (WebView view, String origin, String defaultValue, JsResult result) {
        return super.onJsAlert(view, origin, defaultValue, result);
    }

    public final boolean superOnJsBeforeUnload (WebView view, String origin, String defaultValue, JsResult result) {
        return super.onJsBeforeUnload(view, origin, defaultValue, result);
    }

    public final boolean superOnJsConfirm (WebView view, String origin, String defaultValue, JsResult result) {
        return super.onJsConfirm(view, origin, defaultValue, result);
    }

    public final boolean superOnJsPrompt (WebView view, String origin, String defaultValue, String value, JsPromptResult result) {
        return super.onJsPrompt(view, origin, defaultValue, value, result);
    }

    public final void superOnPermissionRequest (PermissionRequest request) {
        super.onPermissionRequest(request);
    }

    public final void superOnPermissionRequestCanceled (PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }

    public final void superOnProgressChanged (WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    public final void superOnReceivedIcon (WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    public final void superOnReceivedTitle (WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    public final void superOnReceivedTouchIconUrl (WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    public final void superOnRequestFocus (WebView view) {
        super.onRequestFocus(view);
    }

    /**
     * Only the two-argument onShowCustomView has a super* wrapper; the overload with
     * requestedOrientation has none.
     */
    public final void superOnShowCustomView (View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    public final boolean superOnShowFileChooser (WebView view, ValueCallback<Uri[]> uriCallback, WebChromeClient.FileChooserParams params) {
        return super.onShowFileChooser(view, uriCallback, params);
    }

    public final Bitmap superGetDefaultVideoPoster () {
        return super.getDefaultVideoPoster();
    }

    @Override
    public final Bitmap getDefaultVideoPoster () {
        // Both branches end in WebChromeClient's default, so the delegate does not change this
        // result; the same holds for every override below whose delegate branch calls a super*
        // method.
        if (delegate != null) {
            return superGetDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView () {
        if (delegate != null) {
            return superGetVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public final void getVisitedHistory (ValueCallback<String[]> callback) {
        if (delegate != null) {
            superGetVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    @Override
    public final void onCloseWindow (WebView window) {
        if (delegate != null) {
            superOnCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public final void onConsoleMessage (String message, int lineNumber, String sourceID) {
        if (delegate != null) {
            superOnConsoleLog(message, lineNumber, sourceID);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public final boolean onConsoleMessage (ConsoleMessage consoleMessage) {
        if (delegate != null) {
            // The delegate's boolean goes back to WebView unchanged; in the platform contract,
            // true means the message was handled and needs no default logging.
            return delegate.onConsoleMessage(this, consoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final boolean onCreateWindow (WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        if (delegate != null) {
            return superOnCreateWindow(view, dialog, userGesture, resultMsg);
        }
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public final void onExceededDatabaseQuota (String url, String databaseIdentifier,
        long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (delegate != null) {
            superOnExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt () {
        if (delegate != null) {
            superOnGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt (String origin, GeolocationPermissions.Callback callback) {
        if (delegate != null) {
            // The delegate receives the callback and is left to answer it; this forwarder never
            // invokes callback itself on this path.
            delegate.onGeolocationPermissionsShowPrompt(this, origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public final void onHideCustomView () {
        if (delegate != null) {
            // Hiding goes to the same delegate that receives both onShowCustomView overloads, so
            // one object sees both ends of a custom view's life.
            delegate.onHideCustomView(this);
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public final boolean onJsAlert (WebView view, String url, String message, JsResult result) {
        if (delegate != null) {
            return superOnJsAlert(view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsBeforeUnload (WebView view, String url, String message, JsResult result) {
        if (delegate != null) {
            return superOnJsBeforeUnload(view, url, message, result);
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm (WebView view, String url, String message, JsResult result) {
        if (delegate != null) {
            return superOnJsConfirm(view, url, message, result);
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt (WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (delegate != null) {
            return superOnJsPrompt(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final boolean onJsTimeout () {
        if (delegate != null) {
            return superOnJsTimeout();
        }
        return super.onJsTimeout();
    }

    @Override
    public final void onPermissionRequest (PermissionRequest request) {
        if (delegate != null) {
            // Only new requests reach the delegate; onPermissionRequestCanceled below takes the
            // default path even when a delegate is set.
            delegate.onPermissionRequest(this, request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    @Override
    public final void onPermissionRequestCanceled (PermissionRequest request) {
        if (delegate != null) {
            superOnPermissionRequestCanceled(request);
        } else {
            super.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public final void onProgressChanged (WebView view, int newProgress) {
        if (delegate != null) {
            // The view is passed on with the value, so one delegate can serve several WebViews;
            // the platform reports progress in the range 0 to 100.
            delegate.onProgressChanged(this, view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public final void onReceivedIcon (WebView view, Bitmap icon) {
        if (delegate != null) {
            superOnReceivedIcon(view, icon);
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    @Override
    public final void onReceivedTitle (WebView view, String title) {
        if (delegate != null) {
            superOnReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public final void onReceivedTouchIconUrl (WebView view, String url, boolean precomposed) {
        if (delegate != null) {
            superOnReceivedTouchIconUrl(view, url, precomposed);
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public final void onRequestFocus (WebView view) {
        if (delegate != null) {
            superOnRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }
    }

    @Override
    public final void onShowCustomView (View view, int requestedOrientation, CustomViewCallback callback) {
        if (delegate != null) {
            // requestedOrientation is not passed on: this overload and the two-argument one call
            // the same delegate method with the same arguments.
            delegate.onShowCustomView(this, view, callback);
        } else {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public final void onShowCustomView (View view, CustomViewCallback callback) {
        if (delegate != null) {
            delegate.onShowCustomView(this, view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public final boolean onShowFileChooser (WebView view, ValueCallback<Uri[]> uriCallback, WebChromeClient.FileChooserParams params) {
        if (delegate != null) {
            // The delegate's answer is returned as is; under WebView's contract, returning true
            // commits to calling uriCallback later, and false leaves the chooser to the default.
            return delegate.onShowFileChooser(this, view, uriCallback, params);
        }
        return super.onShowFileChooser(view, uriCallback, params);
    }
}
