/*
 * Builds OkHttp request bodies from text.
 */
package util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * OkHttp request bodies.
 */
public final class RequestBodies {
    private RequestBodies() {
    }

    public static RequestBody create(MediaType mediaType, String content) {
        // The arguments are swapped into OkHttp's content-first order.
        return RequestBody.create(content, mediaType);
    }
}
