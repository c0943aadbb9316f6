package capture;

/**
 * Stand-in for R8's enum helpers of Camera2CameraImpl.InternalState (CameraX is not served):
 * states are numbered from 1.
 */
public final class StateNames {
    private static final String[] NAMES = {"INITIALIZED", "PENDING_OPEN", "OPENING", "OPENED", "CLOSING", "REOPENING", "RELEASING", "RELEASED"};

    private StateNames() {
    }

    public static int ordinal(int state) {
        return state - 1;
    }

    public static String name(int state) {
        return state >= 1 && state <= NAMES.length ? NAMES[state - 1] : "null";
    }
}
