package n4;

import maputil.Checks;

/**
 * R8-merged checks: j(value, message) not null, d(message) main thread.
 */
public final class tb {
    private tb() {
    }

    public static Object j(Object value, String message) {
        return Checks.checkNotNull(value, message);
    }

    public static void d(String message) {
        Checks.checkMainThread(message);
    }

    /** Preconditions.checkNotEmpty. */
    public static String e(String value) {
        if (android.text.TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }
}
