/*
 * Wraps one OkHttp response body and forwards every call to it; the several names for text, length
 * and source all reach the same three OkHttp calls.
 */
package http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;

/**
 * An OkHttp response body under the names the app calls it by.
 */
public final class ResponseBody implements Closeable {
    public final okhttp3.ResponseBody body;

    public ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    /**
     * OkHttp's string() reads the whole body and closes it, so Q, readString and readText can run
     * only once per body.
     */
    public String Q() throws IOException {
        return body.string();
    }

    public String readString() throws IOException {
        return body.string();
    }

    public String readText() throws IOException {
        return body.string();
    }

    /**
     * OkHttp reports -1 when the length is unknown.
     */
    public long e() {
        return body.contentLength();
    }

    public long contentLength() {
        return body.contentLength();
    }

    public long getContentLength() {
        return body.contentLength();
    }

    public BufferedSource w() {
        return body.source();
    }

    public BufferedSource source() {
        return body.source();
    }

    public InputStream byteStream() {
        return body.byteStream();
    }

    @Override
    public void close() {
        body.close();
    }
}
