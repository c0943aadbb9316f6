package checks;

/**
 * Stand-in for CameraX Preconditions (CameraX is not served).
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
