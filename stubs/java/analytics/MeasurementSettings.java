package analytics;

/**
 * Stand-in for the measurement settings: flags read their defaults (no config service here).
 */
public final class MeasurementSettings {
    public long getLong(String appId, String flag) {
        if (MeasurementFlags.PENDING_URL_TIMEOUT.equals(flag)) {
            return MeasurementFlags.PENDING_URL_TIMEOUT_DEFAULT;
        }
        throw new IllegalArgumentException("Unknown flag " + flag);
    }
}
