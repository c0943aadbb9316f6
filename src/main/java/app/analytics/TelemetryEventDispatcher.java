/*
 * Fans each telemetry event out to every registered consumer, starting one TelemetryUploadThread
 * per consumer per event. Whichever static method runs first creates the singleton lazily, and
 * consumers stay in a set for the life of the process.
 */
package app.analytics;

import android.support.v4.media.b_2;

import app.core.AppLog;

import java.util.HashSet;
import java.util.LinkedHashMap;

public final class TelemetryEventDispatcher {

    public static TelemetryEventDispatcher instance;

    public final HashSet consumers = new HashSet(); // set of TelemetryAnalyticsConsumer
    public final HashSet pending = new HashSet();

    public static void addEvent(String eventName, String k, String v) {
        LinkedHashMap map = null;
        // A null value sends the event with no details at all. A non-null value with a null key
        // gives a map whose only entry the upload thread later skips.
        if (v != null) {
            map = new LinkedHashMap();
            map.put(k, v);
        }
        dispatchEvent(eventName, map);
    }

    /** Registers a consumer: every later event is stored and uploaded through it. */
    public static void addConsumer(TelemetryAnalyticsConsumer consumer) {
        if (instance == null) {
            instance = new TelemetryEventDispatcher();
        }
        instance.consumers.add(consumer);
    }

    public static void dispatchEvent(String eventName, LinkedHashMap map) {
        if (instance == null) {
            instance = new TelemetryEventDispatcher();
        }
        TelemetryEventDispatcher ad = instance;

        for (final Object object : ad.pending) {
            b_2.q(object);
            throw null;
        }

        // Without consumers the event is dropped; the RuntimeException is created only to put a
        // stack trace in the log.
        if (ad.consumers.isEmpty()) {
            AppLog.write(1, "FMSAnalyticsManager.addEvent() called with no consumers registered. " +
                    "If Telemetry is not required, register an FMSDummyAnalyticsConsumer", new RuntimeException());
        }
        for (Object consumer : ad.consumers) {
            // Consumers whose database failed to open have a null session and receive nothing.
            if (((TelemetryAnalyticsConsumer) consumer).session == null) continue;
            TelemetryUploadThread telemetryThread = new TelemetryUploadThread((TelemetryAnalyticsConsumer) consumer, eventName, null, map);
            telemetryThread.start();
        }
    }
}
