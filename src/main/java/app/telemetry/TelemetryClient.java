/*
 * Client for the client-telemetry API. A static descriptor pairs the name "ClientTelemetry.API"
 * with a client builder and a key, and requestTelemetry wraps a TelemetryRequest into a call that
 * GoogleApi's execute runs and returns as a PendingTask.
 */
package app.telemetry;

import android.content.Context;

import app.dispatch.ActionContext;

import app.api.ApiCallbacks;
import app.api.ClientSettings;
import app.api.GoogleApi;

import app.signin2.TaskBuilder;

import app.client.ClientTelemetryApi;
import app.client.TelemetryRequest;

import tasks.PendingTask;

import app.common.Feature;

import app.featuresets.TelemetryFeatures;

import app.common.ApiKey;

public final class TelemetryClient extends GoogleApi implements ClientTelemetryApi {
    public static final androidx.activity.result.c_2 API;

    static {
        ApiKey key = new ApiKey(11);
        TelemetryClientBuilder clientBuilder = new TelemetryClientBuilder(0);
        API = new androidx.activity.result.c_2("ClientTelemetry.API", clientBuilder, key);
    }

    /**
     * Builds a call with method id 0 that requires the telemetry feature and has autoResolve
     * turned off, then wraps the request in an ActionContext and passes the built call to execute.
     */
    public final PendingTask requestTelemetry(TelemetryRequest request) {
        TaskBuilder builder = new TaskBuilder();
        builder.methodId = 0;
        builder.features = new Feature[] { TelemetryFeatures.feature };
        builder.autoResolve = false;
        builder.call = new ActionContext(19, request);
        return execute(2, builder.build());
    }

    public TelemetryClient(Context context, androidx.activity.result.c_2 api, ClientSettings clientSettings, ApiCallbacks callbacks) {
        super(context, api, clientSettings, callbacks);
    }
}
