package util;

import java.util.Locale;

/**
 * Byte counts as text for messages, e.g. 1536 gives "1.5 KB" and 500 gives "500 B".
 */
public final class SizeFormatter {
    private SizeFormatter() {
    }

    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exponent = (int) (Math.log(bytes) / Math.log(1024));
        String unit = "KMGTPE".charAt(exponent - 1) + "B";
        return String.format(Locale.US, "%.1f %s", bytes / Math.pow(1024, exponent), unit);
    }
}
