package core;

/**
 * Stand-in for CameraX InitializationException (CameraX is not served).
 */
public class CameraInitException extends Exception {
    public CameraInitException(Throwable cause) {
        super(cause);
    }
}
