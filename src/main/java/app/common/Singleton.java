package app.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The shared UTF-8 codec of flat buffer tables (flatbuffers Utf8Safe).
 */
public final class Singleton {
    public static Singleton instance;

    public String decodeUtf8(ByteBuffer buffer, int offset, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = buffer.get(offset + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
