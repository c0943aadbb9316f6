package network;

/**
 * Receives the response of a request that FetchThread ran.
 */
public interface ResponseCallback {
    void onResponse(http.Response response);
}
