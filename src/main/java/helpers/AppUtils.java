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

    /** A colour such as "#336699", "#000" or "red"; 0 when the text is no colour. */
    public static int parseColor(String text) {
        String color = text.trim();
        if (color.matches("#[0-9a-fA-F]{3}")) {
            color = color.replaceAll("([0-9a-fA-F])", "$1$1");
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
