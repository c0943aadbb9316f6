package app.camera.analysis;

/**
 * Stand-in for CameraX CameraControl.OperationCanceledException under its R8 name (CameraX is not
 * served).
 */
public final class y0_2 extends Exception {
    public y0_2(String message, Throwable cause) {
        super(message, cause);
    }
}
