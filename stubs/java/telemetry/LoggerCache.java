package telemetry;

import java.util.HashMap;
import java.util.Map;

/**
 * One telemetry logger per options.
 */
public final class LoggerCache {
    public final int kind;
    private final Map<LoggerOptions, TelemetryLogger> loggers = new HashMap<>();

    public LoggerCache(int kind) {
        this.kind = kind;
    }

    public synchronized Object get(LoggerOptions options) {
        TelemetryLogger logger = loggers.get(options);
        if (logger == null) {
            logger = new TelemetryLogger(options);
            loggers.put(options, logger);
        }
        return logger;
    }
}
