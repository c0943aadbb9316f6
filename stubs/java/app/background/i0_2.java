package app.background;

/**
 * Stand-in for CameraX CaptureSession under its R8 name (CameraX is not served): a lock, l the
 * state (p.n_2 numbering), e its opener holder (E the opener), b() = finishClose.
 */
public final class i0_2 {
    public final Object a = new Object();
    public int l = 1;
    public final Opener e = new Opener();

    public void b() {
        synchronized (a) {
            l = 8;
        }
    }

    /** Holds the session opener (E, a z0_2). */
    public static final class Opener {
        public Object E = new z0_2();
    }
}
