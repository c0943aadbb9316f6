/*
 * Guards that throw on failure: an IllegalStateException with the caller's message, or a
 * NullPointerException for a null reference.
 */
package util;

/**
 * Argument and state checks (Play services Preconditions).
 */
public final class Checks {
    private Checks() {
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static Object checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        // The reference comes back unchanged, so the check can sit inside an expression.
        return reference;
    }
}
