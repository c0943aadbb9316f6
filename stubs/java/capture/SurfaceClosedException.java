package capture;

import camerabase.DeferrableSurface;

/**
 * Stand-in for CameraX DeferrableSurface.SurfaceClosedException (CameraX is not served).
 */
public final class SurfaceClosedException extends Exception {
    public final DeferrableSurface surface;

    public SurfaceClosedException(DeferrableSurface surface, String message) {
        super(message);
        this.surface = surface;
    }
}
