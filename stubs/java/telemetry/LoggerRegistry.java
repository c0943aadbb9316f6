package telemetry;

/**
 * The shared cache of telemetry loggers.
 */
public final class LoggerRegistry {
    public static LoggerCache cache;

    private LoggerRegistry() {
    }
}
