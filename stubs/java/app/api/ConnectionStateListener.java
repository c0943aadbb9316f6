package app.api;

/**
 * Stand-in for a Play services connection callback.
 */
public interface ConnectionStateListener {
    void onConnected();

    void onConnectionSuspended(int cause);
}
