/*
 * Turns media-type strings into OkHttp MediaType values through MediaType.get.
 */
package http;

import okhttp3.MediaType;

/**
 * OkHttp media types.
 */
public final class MediaTypes {
    private MediaTypes() {
    }

    public static MediaType parse(String mediaType) {
        return MediaType.get(mediaType);
    }
}
