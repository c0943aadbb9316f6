package app.featuresets;

import app.common.Feature;

/**
 * The telemetry API's feature set.
 */
public final class TelemetryFeatures {
    public static final Feature feature = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] features = {feature};

    private TelemetryFeatures() {
    }
}
