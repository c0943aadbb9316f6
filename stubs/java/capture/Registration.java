package capture;

/**
 * Stand-in for the opener a CameraX capture session opens through (CameraX is not served):
 * callback is the camera device compat (measurement.m3_2 in the merge).
 */
public final class Registration {
    public final Object callback;

    public Registration(Object callback) {
        this.callback = callback;
    }
}
