package logging;

import android.util.Log;

/**
 * The data-transport log helper: tags are "TRuntime." plus the name, cut to Android's limit.
 */
public final class Logging {
    private Logging() {
    }

    public static String getTag(String name) {
        String tag = "TRuntime.".concat(name);
        // Cut on every API level; the library cuts only below API 26.
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static void debug(Object argument, String name, String format) {
        String tag = getTag(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, argument));
        }
    }

    public static void error(String name, String message, Throwable error) {
        String tag = getTag(name);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, error);
        }
    }
}
