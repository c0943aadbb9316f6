/*
 * Callbacks that a ChromeClientForwarder passes to an implementer, each with that forwarder as the
 * first argument. Every default method hands the call back to the forwarder's matching super*
 * method with the same arguments. An implementer therefore overrides only the events it handles
 * and can still call the super* method to keep the fallback. The boolean callbacks return whatever
 * the forwarder returns.
 */
package app.core;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface ChromeClientDelegate {
    default void onPermissionRequest(ChromeClientForwarder chromeClientForwarder, PermissionRequest request) {
        chromeClientForwarder.superOnPermissionRequest(request);
    }

    default boolean onShowFileChooser(ChromeClientForwarder chromeClientForwarder, WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams params) {
        return chromeClientForwarder.superOnShowFileChooser(webView, valueCallback, params);
    }

    /**
     * Maps to superOnConsoleMessageObject, the forwarder's variant that takes the ConsoleMessage
     * object.
     */
    default boolean onConsoleMessage(ChromeClientForwarder chromeClientForwarder, ConsoleMessage consoleMessage) {
        return chromeClientForwarder.superOnConsoleMessageObject(consoleMessage);
    }

    default void onProgressChanged(ChromeClientForwarder chromeClientForwarder, WebView webView, int i) {
        chromeClientForwarder.superOnProgressChanged(webView, i);
    }

    default void onGeolocationPermissionsShowPrompt(ChromeClientForwarder chromeClientForwarder, String str, GeolocationPermissions.Callback callback) {
        chromeClientForwarder.superOnGeolocationPermissionsShowPrompt(str, callback);
    }

    default void onShowCustomView(ChromeClientForwarder chromeClientForwarder, View view, WebChromeClient.CustomViewCallback customViewCallback) {
        chromeClientForwarder.superOnShowCustomView(view, customViewCallback);
    }

    default void onHideCustomView(ChromeClientForwarder chromeClientForwarder) {
        chromeClientForwarder.superOnHideCustomView();
    }
}
