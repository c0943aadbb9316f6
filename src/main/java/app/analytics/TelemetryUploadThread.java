/*
 * Records one telemetry event in a consumer's database on a background thread and uploads the
 * stored batch once it grows large enough. run first finds or creates the event's item row,
 * optionally adds a component row, and inserts a new entry and its key-value detail rows. Then,
 * holding the consumer's lock, it loads all entries with their details. When more than ten are
 * stored it PUTs them as JSON to the consumer's endpoint and deletes them only after a 200 reply.
 * The dispatcher only starts this thread for a consumer whose session is non-null.
 */
package app.analytics;

import android.util.Log;

import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryComponent;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryDetail;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryEntry;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryItem;

import app.core.FMSApplication;
import app.core.AppLog;

import http.HttpCallExecutor;
import http.HttpClient;
import http.HttpRequest;
import http.MediaTypes;
import http.Response;

import helpers.AppUtils;

import web.RequestBuilder;

import util.RequestBodies;

import app.util.DateFormats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;

public final class TelemetryUploadThread extends Thread {

    public final TelemetryAnalyticsConsumer consumer;
    public final String eventName;
    public final String componentName;
    public final Map details;

    public TelemetryUploadThread(TelemetryAnalyticsConsumer consumer, String eventName, String componentName, Map details) {
        this.consumer = consumer;
        this.eventName = eventName;
        this.componentName = componentName;
        this.details = details;
    }

    @Override
    public final void run() {
        // Locate the event item, creating if necessary
        FMSTelemetryItem telemetryItem = consumer.session.itemFactory.loadItemByName(this.eventName);
        // Items are looked up by event name, so each distinct name gets one item row, created the
        // first time the name is seen.
        if (telemetryItem == null) {
            telemetryItem = new FMSTelemetryItem(this.eventName);
            consumer.session.itemFactory.insert(telemetryItem);
        }
        // Insert the component; failures are ignored
        if (componentName != null) {
            FMSTelemetryComponent telemetryComponent = new FMSTelemetryComponent(componentName);
            try {
                this.consumer.session.componentFactory.insert(telemetryComponent);
            } catch (Throwable t) {

            }
        }
        // Create the entry
        FMSTelemetryEntry telemetryEntry = new FMSTelemetryEntry(
                UUID.randomUUID().toString(),
                DateFormats.formatDate(new Date()),
                this.eventName,
                this.componentName == null ? "" : this.componentName);

        // Insert the entry
        this.consumer.session.entryFactory.insert(telemetryEntry);

        // Insert the details
        if (this.details != null && this.details.size() > 0) {
            ArrayList insertDetails = new ArrayList();
            for (String key : (Set<String>) details.keySet()) {
                // Null keys are dropped and null values are stored as the text [null], e.g.
                // {a=null} becomes one detail a=[null].
                if (key == null)
                    continue;
                String val = (String) this.details.get(key);
                if (val == null) {
                    val = "[null]";
                }
                insertDetails.add(new FMSTelemetryDetail(null, telemetryEntry.getIdentifier(), key, val));
            }
            try {
                // All details go in one transaction call; if it fails, the entry row inserted
                // above stays stored without its details.
                this.consumer.session.detailFactory.insertInTx(insertDetails);
            } catch (Throwable t) {
                AppLog.write(1, "FMSTelemetryAnalyticsConsumer: insertInTx failed for entry " + this.eventName, t);
            }
        }

        TelemetryAnalyticsConsumer target = this.consumer;
        // Locking on the consumer makes load, upload and delete one step per consumer, so two
        // threads cannot send the same stored entries at once.
        synchronized (target) {
            TelemetryDaoSession session = target.session;
            if (session != null) {
                List<FMSTelemetryEntry> entries = session.entryFactory.loadAllWithDetails();

                // If we have more than 10, upload
                if (entries.size() > 10) {
                    RequestBuilder requestBuilder = new RequestBuilder(11);
                    requestBuilder.url(target.endpoint.toString());
                    requestBuilder.header("Content-Encoding", "gzip");
                    requestBuilder.addHeader("CONNECTION", "keep-alive");
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("X-Accept", "application/json");

                    try {
                        requestBuilder.method("PUT", RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), target.toJson(entries)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    HttpRequest request = requestBuilder.build();
                    HttpClient client = FMSApplication.getInstance().getHttpClient();
                    try {
                        client.getClass();
                        Response response = new HttpCallExecutor(client, request).execute();
                        try {
                        // Entries are deleted only on status 200. A non-200 reply, an empty body
                        // or an exception leaves them stored for the next upload attempt.
                        if (response.isSuccessful()) {
                            String jsonString;
                            try {
                                jsonString = AppUtils.decodeString(response.body.source().readByteArray());
                                if (jsonString.length() == 0) {
                                    throw new Exception("Empty response");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Returning here skips the deletion, but the finally block below
                                // still closes the response body.
                                return;
                            }
                            int responseCode = response.code;
                            Log.i(FMSApplication.appId, "FMSTelemetry: response code:" + responseCode + "json result:" + jsonString);
                            if (responseCode == 200) {
                                target.session.entryFactory.delete(entries);
                            }
                        }
                        } finally {
                            response.body.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
