package app.signin2;

import app.common.ConnectionResult;

/**
 * Stand-in for a connection-failed callback.
 */
public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
}
