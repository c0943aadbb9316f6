/*
 * Camera callback adding no behaviour of its own, shared through INSTANCE.
 */
package app.background;

public class NoOpCameraCallback implements capture.CameraCallback {
    public static final NoOpCameraCallback INSTANCE = new NoOpCameraCallback();
}
