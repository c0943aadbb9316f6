package http;

import java.io.IOException;

/**
 * Runs one request with a client; a() and execute() block until the response arrives.
 */
public final class HttpCallExecutor {
    public final HttpClient client;
    public final HttpRequest request;

    public HttpCallExecutor(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    public Response execute() throws IOException {
        return new Response(client.okHttpClient().newCall(request.request).execute());
    }

    public Response a() throws IOException {
        return execute();
    }
}
