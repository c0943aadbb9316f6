package app.client;

/**
 * Stand-in for the telemetry client options: the API name.
 */
public final class ClientOptions {
    public final String api;

    public ClientOptions(String api) {
        this.api = api;
    }
}
