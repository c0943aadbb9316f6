package fetch;

import app.core.AppLog;

import http.HttpCallExecutor;
import http.HttpClient;
import http.HttpRequest;

import network.ResponseCallback;

/**
 * Runs one request on its own thread and hands the response to the callback. A request that
 * fails to execute is only logged; the callback is not called.
 */
public final class FetchThread extends Thread {
    public final HttpRequest request;
    public final ResponseCallback callback;

    public FetchThread(HttpRequest request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        http.Response response;
        try {
            response = new HttpCallExecutor(new HttpClient(), request).execute();
        } catch (Exception e) {
            AppLog.write(1, "FetchThread: request failed", e);
            return;
        }
        callback.onResponse(response);
    }
}
