package app.camera.analysis;

import android.util.Size;

/**
 * Stand-in for the resolution of a CameraX surface request (CameraX is not served).
 */
public final class ResolutionInfo {
    public final Size size;

    public ResolutionInfo(Size size) {
        this.size = size;
    }
}
