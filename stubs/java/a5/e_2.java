package a5;

/**
 * R8 name of ImmutableList.of.
 */
public final class e_2 {
    private e_2() {
    }

    public static g_2 q(Object item) {
        return new g_2(new Object[] {item});
    }
}
