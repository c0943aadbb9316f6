package app.encoding;

import android.util.Base64;

/**
 * Base64 with the standard alphabet: decode reads stored secrets; ALPHABET is used by callers
 * that encode by hand.
 */
public final class Base64Codec {
    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private Base64Codec() {
    }

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
