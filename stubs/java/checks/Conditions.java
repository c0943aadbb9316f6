package checks;

/**
 * Stand-in for CameraX Preconditions (CameraX is not served).
 */
public final class Conditions {
    private Conditions() {
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
