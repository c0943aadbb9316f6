package analytics;

/**
 * Holds the measurement service a log call goes through.
 */
public final class MeasurementHolder {
    public final Object service;

    public MeasurementHolder(MeasurementService service) {
        this.service = service;
    }
}
