package p;

/**
 * Stand-in for R8's enum helper of CameraX CaptureSession.State (CameraX is not served): states
 * are numbered from 1; e = ordinal, g = name.
 */
public final class n_2 {
    private static final String[] NAMES = {"UNINITIALIZED", "INITIALIZED", "GET_SURFACE", "OPENING", "OPENED", "CLOSED", "RELEASING", "RELEASED"};

    private n_2() {
    }

    public static int e(int state) {
        if (state == 0) {
            throw null;
        }
        return state - 1;
    }

    public static String g(int state) {
        return state >= 1 && state <= NAMES.length ? NAMES[state - 1] : "null";
    }
}
