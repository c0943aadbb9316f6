package app.client;

/**
 * Stand-in for the client telemetry API type.
 */
public interface ClientTelemetryApi {
}
