/*
 * Starts the library's network requests on background threads, chosen by kind. Kind 0 posts the
 * session identifier to the index endpoint and hands the request to a RequestTask with an
 * ActionContext built around the owner. Any other kind fetches auth ids and then posts the
 * identifier and device id to the likes endpoint, each with its own LikesCallback. Both endpoints
 * are resolved against the app's base URI, and the index and likes posts are skipped while
 * offline.
 */
package com.zalnolin.touchpoint.model;

import android.net.Uri;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.RequestTask;
import com.zalnolin.touchpoint.net.TPEnvironment;

import util.RequestBodies;
import util.DimensionUtils;
import app.dispatch.ActionContext;
import http.MediaTypes;
import imaging.ProxyWrapper;
import json.JsonSerializer;
import app.session.AppState;
import web.RequestBuilder;
import network.Connectivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceRequestTask implements Runnable {
    public final int kind;
    public final ProxyWrapper owner;
    public ServiceRequestTask(ProxyWrapper owner, int i) {
        kind = i;
        this.owner = owner;
    }
    @Override
    public final void run() {
        int i = this.kind;
        ProxyWrapper proxyWrapper = this.owner;
        switch (i) {
            case 0:
                proxyWrapper.getClass();
                ActionContext dispatchContext = new ActionContext(16, proxyWrapper);
                // Offline, kind 0 does nothing at all, and no retry is scheduled here.
                if (Connectivity.isConnected()) {
                    RequestBuilder httpRequest = RequestFactory.buildJsonRequest(Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "index"));
                    FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(new TPEnvironment(ActionContext.getInstance().session.identifier));
                    payload.request = new FMSWebserviceRequest();
                    String json = new JsonSerializer().serialize(payload);
                    httpRequest.setBody(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), json));
                    // The request runs on a new thread, so run returns before any reply arrives.
                    new Thread(new RequestTask(httpRequest.build(), 0, dispatchContext)).start();
                    return;
                } else return;
            default:
                proxyWrapper.getClass();
                // The auth-id fetch starts before the connectivity check, so it is attempted even
                // offline; its callback object is separate from the one used for the likes
                // request.
                RequestFactory.fetchAuthIds(new LikesCallback(proxyWrapper));
                LikesCallback likesCallback = new LikesCallback(proxyWrapper);
                if (Connectivity.isConnected()) {
                    RequestBuilder httpRequest = RequestFactory.buildJsonRequest(Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "likes"));
                    try {
                        JSONObject obj = new JSONObject();
                        String deviceId = DimensionUtils.getDeviceId();
                        obj.put("identifier", ActionContext.getInstance().session.identifier);
                        obj.put("deviceid", deviceId);
                        httpRequest.setBody(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), obj.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new Thread(new RequestTask(httpRequest.build(), 1, likesCallback)).start();
                    return;
                } else return;
        }
    }
}
