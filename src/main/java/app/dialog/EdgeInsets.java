package app.dialog;

/**
 * Distances from the four edges of a rectangle, as the library's appearance JSON gives them.
 */
public final class EdgeInsets {
    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    public EdgeInsets(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public String toString() {
        return "{" + top + ", " + left + ", " + bottom + ", " + right + "}";
    }
}
