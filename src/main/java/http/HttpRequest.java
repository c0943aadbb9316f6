package http;

import okhttp3.Request;

/**
 * An OkHttp request, as built by web.RequestBuilder.
 */
public final class HttpRequest {
    public final Request request;

    public HttpRequest(Request request) {
        this.request = request;
    }

    public String url() {
        return request.url().toString();
    }
}
