/*
 * A process-wide singleton built on first call; getInstance ignores its parameters and id
 * arguments and keeps the first context given.
 */
package analytics;

import android.content.Context;

/**
 * Stand-in for the measurement service (AppMeasurement's scion): logger, worker, preferences and
 * settings. It is never ready to upload: no Google service is reached.
 */
public final class MeasurementService {
    private static MeasurementService instance;

    public final MeasurementLogger logger = new MeasurementLogger();
    public final MeasurementScheduler scheduler = new MeasurementScheduler();
    public final MeasurementPreferences preferences;
    public final MeasurementSettings settings = new MeasurementSettings();

    private MeasurementService(Context context) {
        this.preferences = new MeasurementPreferences(context);
    }

    public static synchronized MeasurementService getInstance(Context context, Object parameters, Long id) {
        if (instance == null) {
            instance = new MeasurementService(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean isReady() {
        return false;
    }

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkPresent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
