/*
 * Hooks that an AppContext in mode 0 forwards five WebViewClient callbacks to, each receiving the
 * calling AppContext first. Every default hands the call back to that AppContext's matching call*
 * method, which runs the plain WebViewClient behaviour. Calling the AppContext's own callback
 * instead would route straight back here and recurse. Implementers override only the events they
 * customise.
 */
package app.core;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewClientDelegate {
    default boolean shouldOverrideUrlLoading(AppContext appContext, WebView webView, WebResourceRequest webResourceRequest) {
        return appContext.callShouldOverrideUrlLoading(webView, webResourceRequest);
    }

    default void onReceivedSslError(AppContext appContext, WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        appContext.callReceivedSslError(webView, sslErrorHandler, sslError);
    }

    default void onPageFinished(AppContext appContext, WebView webView, String str) {
        appContext.callPageFinished(webView, str);
    }

    default void onReceivedHttpError(AppContext appContext, WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        appContext.callReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    default void onReceivedError(AppContext appContext, WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        appContext.callReceivedError(webView, webResourceRequest, webResourceError);
    }
}
