package app.client;

/**
 * Stand-in for a Play services API client that can be disconnected.
 */
public interface ApiClient {
    void disconnect(String reason);
}
