package h6;

/**
 * Stand-in for CameraX CameraControl.OperationCanceledException under its R8 name (CameraX is not
 * served).
 */
public final class s_2 extends Exception {
    public s_2(String message) {
        super(message);
    }
}
