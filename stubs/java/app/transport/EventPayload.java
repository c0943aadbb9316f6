package app.transport;

import codec.Encoding;

/**
 * Stand-in for the data-transport EncodedPayload: an event's bytes and their encoding.
 */
public final class EventPayload {
    public final Encoding encoding;
    public final byte[] bytes;

    public EventPayload(Encoding encoding, byte[] bytes) {
        if (encoding == null || bytes == null) {
            throw new NullPointerException("Null encoding or bytes");
        }
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
