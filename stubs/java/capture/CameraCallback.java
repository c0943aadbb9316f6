package capture;

/**
 * Stand-in for the CameraX camera callback type app.background.NoOpCameraCallback is a do-nothing
 * instance of (CameraX is not served); the code calls none of its members.
 */
public interface CameraCallback {
}
