/*
 * Wraps an OkHttp Request.Builder behind several alias names, each returning this so that calls
 * chain. Most names forward to url, header, addHeader, method, post or build, and these act on the
 * one shared builder. build wraps the finished OkHttp Request in an HttpRequest.
 */
package web;

import http.HttpRequest;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp's Request.Builder under the names the app calls it by. The int is the kind R8 gave the
 * builder; callers always pass 11.
 */
public class RequestBuilder {
    public final int kind;
    public final Request.Builder builder = new Request.Builder();

    public RequestBuilder(int kind) {
        this.kind = kind;
    }

    public RequestBuilder url(String url) {
        // OkHttp throws IllegalArgumentException for a malformed URL, so a bad address fails at
        // this call rather than at build.
        builder.url(url);
        return this;
    }

    public RequestBuilder setUrl(java.net.URL url) {
        builder.url(url);
        return this;
    }

    public RequestBuilder o(String url) {
        return url(url);
    }

    public RequestBuilder setUrl(String url) {
        return url(url);
    }

    /** Replaces every value of the header. */
    public RequestBuilder header(String name, String value) {
        builder.header(name, value);
        return this;
    }

    public RequestBuilder g(String name, String value) {
        return header(name, value);
    }

    public RequestBuilder setHeader(String name, String value) {
        return header(name, value);
    }

    public RequestBuilder addHeader(String name, String value) {
        // Earlier values of the same name are kept, so repeated calls send the header more than
        // once.
        builder.addHeader(name, value);
        return this;
    }

    public RequestBuilder b(String name, String value) {
        return addHeader(name, value);
    }

    public RequestBuilder method(String method, RequestBody body) {
        // OkHttp checks the pair here: POST with a null body, or GET with a body, throws.
        builder.method(method, body);
        return this;
    }

    public RequestBuilder j(String method, RequestBody body) {
        return method(method, body);
    }

    public RequestBuilder setMethod(String method, RequestBody body) {
        return method(method, body);
    }

    public RequestBuilder setMethodAndBody(String method, RequestBody body) {
        return method(method, body);
    }

    public RequestBuilder post(RequestBody body) {
        return method("POST", body);
    }

    public RequestBuilder k(RequestBody body) {
        return post(body);
    }

    public RequestBuilder setBody(RequestBody body) {
        return post(body);
    }

    public HttpRequest build() {
        // OkHttp's build throws if no URL was set on the builder.
        return new HttpRequest(builder.build());
    }

    public HttpRequest c() {
        return build();
    }

    public HttpRequest toRequest() {
        return build();
    }
}
