/*
 * Runs a SAML sign-in inside a web view and receives its outcome through a JavaScript bridge. Once
 * the view exists, the chrome and page clients are set to forward back to this fragment. The
 * configured SAML URL is redirected and given the app id as its library query parameter, this
 * object is exposed to page script as JavaScriptInterface, and the page is loaded. The page then
 * calls authSuccess with a JSON payload. A successful payload is handed to the auth listener, if
 * one is set, along with a SAML-method request, and then the modal is closed.
 */
package com.zalnolin.touchpoint.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.zalnolin.fmslib.ui.FMSWebView;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponsePayload;

import app.core.ChromeClientDelegate;
import app.core.ChromeClientForwarder;
import app.core.FMSApplication;
import app.core.AppContext;
import app.core.AppLog;
import app.core.WebViewClientDelegate;
import json.JsonSerializer;

import org.sccm.mobl.R;

public class SamlAuthenticationFragment extends TouchpointBaseFragment implements WebViewClientDelegate, ChromeClientDelegate {
    public FMSWebView webView;
    public AuthenticationFragment authListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.tp_saml_authentication_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.webView);

        webView.setWebChromeClient(new ChromeClientForwarder(this));

        webView.setWebViewClient(new AppContext(this));

        // Query parameters already on the redirected URL are kept; the app id is appended after
        // them as library.
        Uri url = app.common.ApiUrls.redirect(Uri.parse(T().getString(R.string.tp_saml_auth_url)));
        Uri.Builder uriBuilder = url.buildUpon();
        String appId = FMSApplication.getInstance().getAppId();
        uriBuilder.appendQueryParameter("library", appId);
        url = uriBuilder.build();

        webView.addJavascriptInterface(this, "JavaScriptInterface");
        webView.loadUrl(url.toString());
    }

    /**
     * Called from page script on the web view's bridge thread, not the main thread. A payload that
     * fails to parse, or whose success flag is false, leaves the modal open. Any exception is
     * logged instead of being thrown back into the page.
     */
    @JavascriptInterface
    public void authSuccess(String payload) {
        try {
            JsonSerializer serializer = new JsonSerializer();
            TPAuthenticationResponsePayload authPayload = (TPAuthenticationResponsePayload) serializer.deserialize(TPAuthenticationResponsePayload.class, payload);
            if (authPayload.success) {
                if (authListener != null) {
                    TPAuthenticationRequest request = TPAuthenticationRequest.authenticationRequestWithSAMLMethod();
                    authListener.onAuthenticated(request, authPayload.response);
                }
                dismissModal(true, null);
            }
        } catch (Exception e) {
            AppLog.write(1, "Unable to handle authentication payload", e);
        }
    }

    /**
     * Returning false lets the web view load every navigation itself, so the whole sign-in flow
     * stays inside this view.
     */
    @Override
    public boolean shouldOverrideUrlLoading(AppContext webViewClient, WebView view, WebResourceRequest request) {
        return false;
    }
}
