package app.signin2;

import app.client.ApiClient;
import app.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for one API client's connection. It never connects: no Google service is reached.
 */
public final class ClientConnection {
    public final Map listeners = new HashMap();
    public final ApiClient client;
    public boolean pendingSignIn;
    public ConnectionResult lastFailure;

    public ClientConnection(ApiClient client) {
        this.client = client;
    }

    /**
     * Fails at once instead of connecting as a Play services client connection does, clearing
     * pendingSignIn and keeping the failure.
     */
    public void resume() {
        handleFailure(new ConnectionResult(16));
    }

    public void handleFailure(ConnectionResult result) {
        pendingSignIn = false;
        lastFailure = result;
    }

    public void onConnectionSuspended(int cause) {
        handleFailure(new ConnectionResult(cause));
    }
}
