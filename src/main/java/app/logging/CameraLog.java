package app.logging;

import android.util.Log;

/**
 * Camera log (CameraX Logger): android.util.Log under the given tag.
 */
public final class CameraLog {
    private CameraLog() {
    }

    public static void debug(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
