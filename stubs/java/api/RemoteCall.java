package api;

import app.client.ApiClient;

/**
 * Stand-in for a Play services remote call: run against the connected client, completing the
 * given task source.
 */
public interface RemoteCall {
    void accept(ApiClient client, Object taskSource);
}
