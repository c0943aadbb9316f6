package helpers;

import android.graphics.Color;

import java.nio.charset.StandardCharsets;

/**
 * Small text helpers of the document screens.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static String decodeString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A colour such as "#336699" or "red"; 0 when the text is no colour. */
    public static int parseColor(String text) {
        try {
            return Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
