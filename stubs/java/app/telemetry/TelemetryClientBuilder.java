package app.telemetry;

/**
 * Stand-in for the builder of telemetry clients (kind 0).
 */
public final class TelemetryClientBuilder {
    public final int kind;

    public TelemetryClientBuilder(int kind) {
        this.kind = kind;
    }
}
