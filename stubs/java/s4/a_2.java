package s4;

/**
 * R8 name of AdvancedMarker (marker type 1).
 */
public final class a_2 extends c_2 {
    public a_2(l4.c_2 delegate) {
        super(delegate);
    }
}
