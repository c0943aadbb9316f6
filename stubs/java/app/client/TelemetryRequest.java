package app.client;

import java.util.List;

/**
 * Stand-in for a telemetry record: its version and the method invocations it logs.
 */
public final class TelemetryRequest {
    public final int version;
    public final List events;

    public TelemetryRequest(int version, List events) {
        this.version = version;
        this.events = events;
    }
}
