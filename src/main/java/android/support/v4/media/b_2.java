package android.support.v4.media;

/**
 * App code under a support-library name: the helpers R8 outlined. h and g join two values into a
 * string; q and n stand where R8 dropped the use of a value (q is followed by a path R8 proved
 * dead).
 */
public final class b_2 {

    private b_2() {
    }

    public static String h(String first, String second) {
        return first + second;
    }

    public static String g(String first, int second) {
        return first + second;
    }

    public static void q(Object value) {
    }

    public static void n(Object value) {
    }
}
