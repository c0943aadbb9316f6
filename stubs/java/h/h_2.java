package h;

/**
 * Stand-in for a Play services sign-in holder under its R8 name: E the wrapped object
 * (a dynamic.ObjectWrapper) sent to the sign-in service.
 */
public final class h_2 {
    public final Object E;

    public h_2(Object wrapped) {
        this.E = wrapped;
    }
}
