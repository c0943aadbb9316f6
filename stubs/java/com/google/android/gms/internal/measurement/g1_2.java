package com.google.android.gms.internal.measurement;

import android.content.Intent;

/**
 * Stand-in for the measurement service's intent handler under its R8 name (measurement never
 * uploads here): a notes the handled request in the measurement log.
 */
public final class g1_2 {
    public static void a(Intent intent) {
        new analytics.LogChannel(android.util.Log.VERBOSE).log("Local AppMeasurementService processed last upload request. action: "
                + (intent == null ? null : intent.getAction()));
    }
}
