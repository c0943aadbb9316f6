/*
 * Runs one authentication HTTP call and turns its outcome into a call on the
 * AuthenticationListener, passing along the original TPAuthenticationRequest. The mode field picks
 * between two branches that issue the call and read the body the same way but handle failures
 * differently. Mode 0 logs exceptions and forwards the server's own payload when authentication is
 * refused. Every other mode drops exceptions silently and replaces a refusal with a locally built
 * internal-error payload.
 */
package com.zalnolin.touchpoint.net;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

import app.billing.AuthenticationListener;

import app.core.AppLog;

import http.HttpCallExecutor;
import http.HttpClient;
import http.HttpRequest;
import http.Response;
import http.ResponseBody;

import json.JsonSerializer;

/**
 * Runnable that performs an authentication request in the background and
 * reports the result of authentication to the given callback.
 */
public final class AuthenticationTask implements Runnable {
    public final HttpRequest endpoint;
    public final AuthenticationListener callback;
    public final TPAuthenticationRequest request;
    /**
     * Selects the branch in run(): 0 takes the first branch, and any other value takes the default
     * branch.
     */
    public final int mode;

    public AuthenticationTask(
            HttpRequest endpoint,
            AuthenticationListener callback,
            TPAuthenticationRequest request,
            int mode
    ) {
        this.mode = mode;
        this.endpoint = endpoint;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    Response response = new HttpCallExecutor(new HttpClient(), endpoint).a();

                    String text;
                    // The try-with-resources closes the response body once its text has been read,
                    // even if reading throws; the rest of the branch works only on the string.
                    try (ResponseBody body = response.g) {
                        text = body.Q();
                    }

                    JsonSerializer serializer = new JsonSerializer();

                    FMSWebserviceCommonResponsePayload payload;
                    // When c() is true, the text goes through b as an authentication payload. If
                    // success is true, the contained response is reported and run() returns; if it
                    // is false, the same payload falls through as the failure reason. Otherwise
                    // the text goes through b as the common payload and is passed on unchanged.
                    if (response.c()) {
                        TPAuthenticationResponsePayload authenticationResponsePayload =
                                serializer.b(TPAuthenticationResponsePayload.class, text);
                        payload = authenticationResponsePayload;
                        if (payload.success) {
                            callback.onAuthenticated(request, authenticationResponsePayload.response);
                            return;
                        }
                    } else {
                        payload = serializer.b(FMSWebserviceCommonResponsePayload.class, text);
                    }
                    callback.onAuthenticationFailed(request, payload);
                } catch (Exception e) {
                    AppLog.write(1, "Authentication failed", e);
                    FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                    payload.success = false;
                    payload.error = new FMSWebserviceCommonResponsePayload.Error();
                    payload.error.type = "internal-error";
                    payload.error.description = "An error occurred during communication";
                    payload.error.details = "An error occurred during communication";
                    callback.onAuthenticationFailed(request, payload);
                }
                return;
            default:
                try {
                    Response response = new HttpCallExecutor(new HttpClient(), endpoint).a();

                    String text;
                    try (ResponseBody body = response.g) {
                        text = body.Q();
                    }

                    JsonSerializer serializer = new JsonSerializer();

                    // A response for which c() is false is forwarded with its server payload, as
                    // in mode 0. A c() true response with success false, however, leaves the try
                    // block and receives the generic payload below.
                    if (!response.c()) {
                        FMSWebserviceCommonResponsePayload payload = serializer.b(
                                FMSWebserviceCommonResponsePayload.class,
                                text
                        );

                        callback.onAuthenticationFailed(request, payload);
                        return;
                    }

                    TPAuthenticationResponsePayload payload = serializer.b(
                            TPAuthenticationResponsePayload.class,
                            text
                    );

                    if (payload.success) {
                        callback.onAuthenticated(request, payload.response);
                        return;
                    }
                } catch (Exception ignored) {
                    // No-op
                }

                // Reached after any exception in the try block or after an authentication payload
                // with success false, so the listener cannot tell these cases apart in this mode.
                FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                payload.success = false;
                payload.error = new FMSWebserviceCommonResponsePayload.Error();
                payload.error.type = "internal-error";
                payload.error.description = "An error occurred during communication";
                payload.error.details = "An error occurred during communication";
                callback.onAuthenticationFailed(request, payload);
        }
    }
}
