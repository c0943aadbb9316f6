/*
 * Builds JSON requests for the location services endpoint, which sits one path segment below the
 * app's shared base URI. Each request carries the subscription key read from string resources.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.net.Uri;

import app.core.FMSApplication;

import okhttp3.MediaType;

import org.sccm.mobl.R;

import app.session.AppState;
import web.RequestBuilder;

public abstract class LocationRequestFactory {
    public static final MediaType jsonMediaType =
            MediaType.get("application/json; charset=utf-8");

    /**
     * Builds an {@link HttpCall} for the given path below the location services base URI.
     */
    public static RequestBuilder buildLocationRequest(String path) {
        String subscriptionKey = FMSApplication.getInstance()
                .getString(R.string.location_services_subscription_key);
        // baseUri must hold a Uri at runtime or this cast throws. appendPath encodes its argument
        // as a single segment, so a path like a/b becomes a%2Fb rather than two segments.
        Uri webServiceUri = ((Uri) AppState.getInstance().baseUri)
                .buildUpon()
                .appendPath(path)
                .build();
        RequestBuilder call = new RequestBuilder(11);
        call.setUrl(webServiceUri.toString());
        call.setHeader("Accept", "application/json");
        call.addHeader("Content-Type", "application/json; charset=UTF-8");
        call.addHeader("CONNECTION", "keep-alive");
        call.addHeader("X-Accept", "application/json");
        call.addHeader("Ocp-Apim-Subscription-Key", subscriptionKey);
        return call;
    }
}
