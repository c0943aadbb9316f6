package checks;

/**
 * Play services argument check.
 */
public final class Checks {
    private Checks() {
    }

    public static Object notNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
