/*
 * Makes all EqualityMarker instances equal to one another, with one constant hash code.
 */
package app.notification;

public final class EqualityMarker {
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof EqualityMarker;
    }

    @Override
    public final int hashCode() {
        return 38;
    }
}
