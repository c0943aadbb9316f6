/*
 * Builds HTTP requests against the app's base URI, or against a URL read from a string resource,
 * and runs each one on a newly started thread whose task reports to the caller's listener. JSON
 * posts are prepared by buildJsonRequest and given a serialized body; two of them wrap their data
 * in a common payload with an environment. Terms lookups are plain GETs handed to a FetchThread.
 * Except for authenticate, each method first checks connectivity and, when offline, returns
 * without starting a thread or calling the callback.
 */
package com.zalnolin.touchpoint.net;

import android.net.Uri;

import app.background.BackgroundTask;
import app.background.TaggedCallback;
import app.billing.AuthenticationListener;
import app.billing.MessageListener;
import app.billing.SkuListListener;
import app.billing.WildApricotCallback;
import app.core.FMSApplication;
import app.dialog.DispatchAdapter;
import app.dispatch.ActionContext;
import app.downloads.DataHolder;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import fetch.FetchThread;

import http.HttpRequest;
import http.MediaTypes;

import util.RequestBodies;

import imaging.ProxyWrapper;

import json.JsonSerializer;

import network.Connectivity;

import org.sccm.mobl.R;

import app.session.AppState;
import web.RequestBuilder;

/**
 * Creates network requests and starts them on background threads.
 */

public abstract class RequestFactory {
    /**
     * Sets only the URL and JSON headers and leaves the method and body unset, so each caller adds
     * its own post body before build().
     */
    public static RequestBuilder buildJsonRequest(Uri baseUri) {
        RequestBuilder builder = new RequestBuilder(11);

        builder.url(baseUri.toString());
        builder.header("Accept", "application/json");
        builder.addHeader("Content-Type", "application/json; charset=UTF-8");
        builder.addHeader("CONNECTION","keep-alive");
        builder.addHeader("X-Accept", "application/json");

        return builder;
    }

    /**
     * The result arrives through RequestTask kind 2, which calls onSkusReceived only when the
     * reply reports success; offline, failed or unsuccessful calls leave the listener uncalled.
     */
    public static void fetchAuthIds(SkuListListener callback) {
        if (Connectivity.isConnected()) {
            Uri baseUri = (Uri) AppState.getInstance().baseUri;
            // withAppendedPath adds one path segment, so a base path of /api becomes /api/authids.
            Uri url = Uri.withAppendedPath(baseUri, "authids");
            RequestBuilder builder = RequestFactory.buildJsonRequest(url);

            ActionContext tds = ActionContext.getInstance();
            // A session must already be set on the ActionContext, because its identifier is read
            // here for the environment.
            app.user.UserProfile deviceAuthorizationTdo = tds.session;
            TPEnvironment environment = new TPEnvironment(deviceAuthorizationTdo.identifier);

            FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);

            final FMSWebserviceRequest request = new FMSWebserviceRequest();
            // The inner request is empty; the environment carries the only data this call sends.
            payload.request = request;

            JsonSerializer serializer = new JsonSerializer();
            String encoded = serializer.toJson(payload);

            builder.post(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), encoded));


            HttpRequest httpRequest = builder.build();

            // Kind 2 is the RequestTask branch that expects a SkuListListener as its argument.
            final Thread thread = new Thread(new RequestTask(httpRequest, 2, callback));
            thread.start();
        }
    }

    /**
     * Issues a GET to the tos-version path and routes the reply through a DispatchAdapter that
     * wraps the callback.
     */
    public static void fetchTermsVersion(MessageListener callback) {
        if (Connectivity.isConnected()) {
            Uri baseUri = (Uri) AppState.getInstance().baseUri;
            Uri url = baseUri.buildUpon().appendPath("tos-version").build();
            RequestBuilder builder = new RequestBuilder(11);
            // GET with a null body; no JSON headers are added on this path.
            builder.method("GET", null);
            builder.url(url.toString());
            HttpRequest request = builder.build();
            ProxyWrapper threadProxy = new ProxyWrapper(13);
            DispatchAdapter builderProxy = new DispatchAdapter(12, callback);
            Thread thread = new FetchThread(request, builderProxy);
            threadProxy.delegate = thread;
            thread.start();
        }

    }

    /**
     * Like fetchTermsVersion but for the tos path; the TaggedCallback carries args together with
     * the Runnable to run on completion.
     */
    public static void fetchTermsOfService(String args, Runnable callback) {
        if (Connectivity.isConnected()) {
            Uri baseUrl = (Uri) AppState.getInstance().baseUri;
            Uri url = baseUrl.buildUpon().appendPath("tos").build();
            RequestBuilder builder = new RequestBuilder(11);
            builder.method("GET", null);
            builder.url(url.toString());
            HttpRequest request = builder.build();
            ProxyWrapper threadProxy = new ProxyWrapper(13);
            TaggedCallback taggedDispatch = new TaggedCallback(args, 5, callback);
            Thread thread = new FetchThread(request, taggedDispatch);
            threadProxy.delegate = thread;
            thread.start();
        }
    }

    /**
     * Runs without a connectivity check, so a thread is started even while offline, and the task's
     * handling of the failure decides what the listener sees.
     */
    public static void authenticate(TPAuthenticationRequest request, AuthenticationListener listener) {
        Uri baseUri = (Uri) AppState.getInstance().baseUri;
        Uri authenticate = Uri.withAppendedPath(baseUri, "authenticate");
        RequestBuilder builder = buildJsonRequest(authenticate);

        // Build empty environment without token.
        TPEnvironment environment = new TPEnvironment(null);

        // Build payload and serialize
        FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
        // The authentication request itself becomes the payload's inner request, and the same
        // object is also passed to AuthenticationTask.
        payload.request = request;
        JsonSerializer serializer = new JsonSerializer();
        String encoded = serializer.toJson(payload);

        builder.post(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), encoded));

        HttpRequest httpRequest = builder.build();

        final Thread thread = new Thread(new AuthenticationTask(httpRequest, listener, request, 0));
        thread.start();
    }

    /**
     * Unlike the other posts, the request object is serialized as-is, with no common payload or
     * environment around it, and the URL comes from a string resource passed through
     * ApiUrls.redirect.
     */
    public static void fetchWildApricotData(TPWildApricotRequest request, WildApricotCallback callback) {
        if (Connectivity.isConnected()) {
            Uri baseUri = app.common.ApiUrls.redirect(Uri.parse(FMSApplication.getInstance().getString(R.string.tp_wild_apricot_url)));
            RequestBuilder builder = buildJsonRequest(baseUri);

            JsonSerializer serializer = new JsonSerializer();
            String encoded = serializer.toJson(request);

            builder.post(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), encoded));

            // Lazily create the shared holder of the authorization value
            if (DataHolder.sThirdInstance == null) {
                DataHolder.sThirdInstance = new DataHolder(8);
            }
            DataHolder helper = DataHolder.sThirdInstance;
            // The Authorization header takes whatever the shared holder's quaternary field holds
            // when this runs.
            builder.addHeader("Authorization", (String) helper.quaternary);

            HttpRequest httpRequest = builder.build();
            // The callback and the original request both go to the background task along with the
            // request built here.
            final Thread thread = new Thread(new BackgroundTask(httpRequest, callback, request, 21));
            thread.start();
        }
    }

}
