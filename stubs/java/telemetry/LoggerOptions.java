package telemetry;

/**
 * Options of a Firelog telemetry logger: its name, whether Firelog is enabled, the event type.
 */
public final class LoggerOptions {
    public final String name;
    public final boolean enableFirelog;
    public final int eventType;

    public LoggerOptions(String name, boolean enableFirelog, int eventType) {
        this.name = name;
        this.enableFirelog = enableFirelog;
        this.eventType = eventType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LoggerOptions && ((LoggerOptions) other).name.equals(name)
                && ((LoggerOptions) other).enableFirelog == enableFirelog && ((LoggerOptions) other).eventType == eventType;
    }

    @Override
    public int hashCode() {
        return (name.hashCode() * 31 + (enableFirelog ? 1 : 0)) * 31 + eventType;
    }
}
