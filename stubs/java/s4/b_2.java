package s4;

/**
 * R8 name of LatLngBounds.Builder: a south latitude, b north latitude, c west longitude, d east
 * longitude (NaN until a point is included).
 */
public final class b_2 {
    public double a = Double.POSITIVE_INFINITY;
    public double b = Double.NEGATIVE_INFINITY;
    public double c = Double.NaN;
    public double d = Double.NaN;
}
