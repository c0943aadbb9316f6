package telemetry;

import android.util.Log;

/**
 * Stand-in for a Firelog telemetry logger: events go to the device log, nowhere else.
 */
public final class TelemetryLogger {
    public final LoggerOptions options;

    public TelemetryLogger(LoggerOptions options) {
        this.options = options;
    }

    public void log(Object event) {
        Log.d("TelemetryLogger", options.name + ": " + event);
    }
}
