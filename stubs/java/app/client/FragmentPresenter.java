package app.client;

import app.common.ConnectionResult;

/**
 * Stand-in for the sign-in coordinator of one client: data is the API manager, key the client
 * key; a failure is kept.
 */
public final class FragmentPresenter {
    public Object data;
    public Object key;
    public ConnectionResult failure;

    public void reportFailure(ConnectionResult result) {
        this.failure = result;
    }
}
