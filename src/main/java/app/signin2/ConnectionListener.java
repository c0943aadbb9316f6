/*
 * Callbacks for a connection becoming ready or being suspended with a cause.
 */
package app.signin2;

public interface ConnectionListener {

    void onConnected();

    void onConnectionSuspended(int cause);
}
