package app.vision;

/**
 * Stand-in for CameraX Logger's minimum log level (CameraX is not served); android.util.Log levels.
 */
public final class LevelHolder {
    public static int level = 3;

    private LevelHolder() {
    }
}
