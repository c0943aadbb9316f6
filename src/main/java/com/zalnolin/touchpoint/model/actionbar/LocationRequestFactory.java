package com.zalnolin.touchpoint.model.actionbar;

import android.net.Uri;

import app.core.FMSApplication;

import i7.p_2;

import org.sccm.mobl.R;

import common.AppState;
import common.HttpCall;

public abstract class LocationRequestFactory {
    public static final p_2 jsonMediaType =
            p_2.a("application/json; charset=utf-8");

    /**
     * Builds an {@link HttpCall} for the given path below the location services base URI.
     */
    public static HttpCall buildLocationRequest(String path) {
        // The subscription key is read from string resources on every call and sent as
        // Ocp-Apim-Subscription-Key.
        String subscriptionKey = FMSApplication.getInstance()
                .getString(R.string.location_services_subscription_key);
        // baseUri must hold a Uri or the cast throws; appendPath encodes path as one segment, so
        // "a/b" becomes "a%2Fb".
        Uri webServiceUri = ((Uri) AppState.getInstance().baseUri)
                .buildUpon()
                .appendPath(path)
                .build();
        HttpCall call = new HttpCall(11);
        call.setUrl(webServiceUri.toString());
        call.setHeader("Accept", "application/json");
        call.addHeader("Content-Type", "application/json; charset=UTF-8");
        call.addHeader("CONNECTION", "keep-alive");
        call.addHeader("X-Accept", "application/json");
        call.addHeader("Ocp-Apim-Subscription-Key", subscriptionKey);
        return call;
    }
}
