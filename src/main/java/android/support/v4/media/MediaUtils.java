package android.support.v4.media;

/**
 * App code under a support-library name: the call R8 left where it removed a method whose result
 * was never used. The code after it is a path R8 proved dead.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    public static void check(Object value) {
    }
}
