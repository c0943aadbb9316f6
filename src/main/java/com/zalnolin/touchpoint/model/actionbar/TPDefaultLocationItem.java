/*
 * Action-bar item for the channel's default location, plus the code that stores a new default. A
 * tap opens the locations screen on the saved location, or asks the user to choose one when none
 * is set. If the location permission is missing, the screen is deferred through a runnable, and
 * the static showDetailsStoreLocator opens it without the check. saveDefaultLocation starts a new
 * thread. performSaveDefaultLocation does a blocking POST, stores the id and name in preferences
 * on success and reports the outcome to the listener.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPSetPreferredLocationRequest;

import app.session.AppState;

import app.dispatch.ActionContext;

import app.contacts.Location2;

import app.touchpoint.handlers.LoginLinkRunnable;

import okhttp3.MediaType;
import http.HttpClient;
import http.HttpRequest;
import http.Response;

import json.JsonSerializer;

import app.locations.LocationsHostFragment;

import network.Connectivity;

import org.json.JSONObject;

import util.Preferences;
import util.RequestBodies;

@Keep
public class TPDefaultLocationItem extends ActionBarItem implements View.OnClickListener {
    /**
     * Preference keys under which performSaveDefaultLocation stores the chosen location's
     * identifier and name.
     */
    public static final String DEFAULT_LOCATION_ID = "DEFAULT_LOCATION_ID";
    public static final String DEFAULT_LOCATION_NAME = "DEFAULT_LOCATION_NAME";

    @Override
    public String itemType() {
        return DEFAULT_LOCATION_TYPE;
    }

    @Override
    public void onClick(View view) {
        logTelemetry();
        Context context = view.getContext();
        String defaultLocationId = this.library.getDefaultLocationId();
        // An empty id means no default is set, so the user is prompted to choose one; a set id
        // with a context that is not the main activity does nothing.
        if (defaultLocationId.isEmpty()) {
            showChooseDefaultStoreDialog(view.getContext());
        } else if (context instanceof TPMainActivity) {
            showDetailsStoreLocatorFragment((TPMainActivity) context, true);
        }
    }

    private void showDetailsStoreLocatorFragment(TPMainActivity act, boolean requestPermission) {
        if (requestPermission && !act.hasPermission("location")) {
            Runnable then = new LoginLinkRunnable(this, 19, act);
            act.requestPermissionThen("location", then);
            return;
        }
        // Read again here rather than passed in, so a deferred call shows the default that is
        // current at that moment.
        String defaultLocationId = this.library.getDefaultLocationId();
        LocationsHostFragment h = new LocationsHostFragment();
        Bundle args = new Bundle();
        args.putString("libraryIdentifier", library.id);
        // storeId is added on top of the channel id that the base showStoreLocatorFragment also
        // passes.
        args.putString("storeId", defaultLocationId);
        h.setArguments(args);
        act.presentOnRoot(h);
    }

    /**
     * Passes false, so the permission is neither checked nor requested again.
     */
    public static void showDetailsStoreLocator(TPDefaultLocationItem i, TPMainActivity act) {
        i.showDetailsStoreLocatorFragment(act, false);
    }

    /**
     * Returns at once; the work runs on a new thread started with a LoginLinkRunnable built from
     * loc and listener.
     */
    public static void saveDefaultLocation(Location2 loc, ActionBarListener listener) {
        LoginLinkRunnable runnable = new LoginLinkRunnable(loc, 20, listener);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Performs the HTTP call synchronously on the calling thread. When offline it sends nothing
     * and reports failure.
     */
    public static void performSaveDefaultLocation(Location2 loc, ActionBarListener listener) {
        boolean successful = false;

        if (Connectivity.isConnected()) {
            MediaType mediaType = LocationRequestFactory.jsonMediaType;
            TPEnvironment environment = new TPEnvironment(
                    ActionContext.getInstance().session.identifier);
            FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
            TPSetPreferredLocationRequest setRequest = new TPSetPreferredLocationRequest();
            setRequest.location = loc.identifier;
            payload.request = setRequest;
            // The common request wrapper holds a request whose location is loc.identifier, and it
            // is serialized to JSON as the POST body.
            final String data = new JsonSerializer().e(payload);

            web.RequestBuilder req = LocationRequestFactory.buildLocationRequest("set-preferred-location");
            req.setMethodAndBody("POST", RequestBodies.create(LocationRequestFactory.jsonMediaType, data));
            HttpRequest request = req.build();

            HttpClient client = new HttpClient();

            try {
                Response response = new http.HttpCallExecutor(client, request).a();
                if(response.c()) {
                    http.ResponseBody responseBody = response.g;
                    // an empty answer is treated as a failure
                    if (responseBody == null || responseBody.e() == 0L) {
                        throw new IllegalStateException("empty response body");
                    }
                    String responseString = responseBody.Q();

                    // A body that is not a JSON object, or that lacks a boolean success key,
                    // throws and is caught below as a failure.
                    JSONObject responseJson = new JSONObject(responseString);

                    // Preferences change only when success is true; a false value leaves the
                    // previous default in place.
                    if (responseJson.getBoolean("success")) {
                        // save the default location ids
                        Preferences.putString((String) AppState.getInstance().preferencesName, DEFAULT_LOCATION_ID, loc.identifier);
                        Preferences.putString((String) AppState.getInstance().preferencesName, DEFAULT_LOCATION_NAME, loc.name);
                        successful = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null listener gets no callback; otherwise success calls onActionBarShown, and any
        // failure, including being offline, calls onActionBarHidden.
        if(listener != null) {
            // Callback
            if (successful)
                listener.onActionBarShown();
            else
                listener.onActionBarHidden();
        }
    }
}
