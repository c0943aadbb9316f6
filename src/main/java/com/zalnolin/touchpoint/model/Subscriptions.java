/*
 * Holds the list of subscribed category identifiers as a singleton created on first use and stored
 * as a JSON array in categories/subscription.json under the library disk cache root. The
 * constructor reads the file once. sync writes the current list back to the file and, when the
 * device is connected, posts the list to the notifications/subscribe endpoint on a new thread.
 */
package com.zalnolin.touchpoint.model;

import android.net.Uri;

import app.billing.ErrorListener;
import app.dispatch.ActionContext;

import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.RequestTask;

import cache.Storage;

import http.HttpRequest;
import http.MediaTypes;

import java.io.File;
import java.util.ArrayList;

import network.Connectivity;

import util.RequestBodies;
import util.AppPaths;
import util.DimensionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.session.AppState;
import web.RequestBuilder;

public final class Subscriptions
{
    public final File file;
    public static Subscriptions instance;
    /**
     * Category strings kept in file order; duplicates are not checked.
     */
    public final ArrayList subscribedCategories;

    public Subscriptions()
{
    this.subscribedCategories = new ArrayList();
    // LibraryManager's disk cache must be available before the first getInstance call.
    final Storage diskCache = LibraryManager.getInstance().diskCache;
    final File file = (File)diskCache.root;
    final File file2 = new File(file, "categories");
    if (!file2.exists()) {
        file2.mkdirs();
    }
    this.file = new File(file2, "subscription.json");
    String contents;
    // A missing or empty file gives an empty list. Malformed JSON prints the stack trace and keeps
    // any entries read before the error.
    if (this.file.exists() && (contents = AppPaths.readText(this.file)).length() > 0) {
        try {
            final JSONArray jsonArray = new JSONArray(contents);
            for (int i = 0; i < jsonArray.length(); ++i) {
                this.subscribedCategories.add(jsonArray.getString(i));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}

    public static Subscriptions getInstance() {
        if (Subscriptions.instance == null) {
            Subscriptions.instance = new Subscriptions();
        }
        return Subscriptions.instance;
    }

    public final void sync(final ErrorListener callback) {
        final JSONArray jsonArray = new JSONArray();
        int n = 0;
        while (true) {
            final ArrayList subscribedCategories = this.subscribedCategories;
            if (n >= subscribedCategories.size()) {
                break;
            }
            jsonArray.put(subscribedCategories.get(n));
            ++n;
        }
        // The file is written before connectivity is checked, so the list is saved locally even
        // when nothing is sent.
        AppPaths.writeText(this.file, jsonArray.toString());
        if (Connectivity.isConnected()) {
            final Uri appendedPath = Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "notifications");
            final Uri uri = Uri.withAppendedPath(appendedPath, "subscribe");
            final RequestBuilder buildJsonRequest = RequestFactory.buildJsonRequest(uri);
            try {
                final JSONObject jsonObject = new JSONObject();
                // The body has the form {"identifier", "deviceid", "categories"}, with categories
                // being the same array that was just written to the file.
                jsonObject.put("identifier", ActionContext.getInstance().session.identifier);
                jsonObject.put("deviceid", (Object)DimensionUtils.getDeviceId());
                jsonObject.put("categories", (Object)jsonArray);
                buildJsonRequest.post(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), jsonObject.toString()));
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            final HttpRequest c = buildJsonRequest.build();
            // sync returns without waiting, and callback is handed to RequestTask. When offline,
            // no request is made and callback is not used.
            new Thread(new RequestTask(c, 3, callback)).start();
        }
    }
}
