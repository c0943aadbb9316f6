package analytics;

/**
 * Stand-in for the measurement flags with their defaults.
 */
public final class MeasurementFlags {
    /** How long a pending deep-link URL is kept, in milliseconds (default 20 minutes). */
    public static final String PENDING_URL_TIMEOUT = "measurement.link_sst_to_sid";
    static final long PENDING_URL_TIMEOUT_DEFAULT = 1200000L;

    private MeasurementFlags() {
    }
}
