package app.camera.analysis;

/**
 * Stand-in for CameraX SurfaceRequest.TransformationInfo (CameraX is not served).
 */
public final class TransformInfo {
    public final int rotation;
    public final int scaleX;
    public final int scaleY;

    public TransformInfo(int rotation, int scaleX, int scaleY) {
        this.rotation = rotation;
        // Holds no crop rectangle, which CameraX's TransformationInfo carries.
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public String toString() {
        return "TransformationInfo{rotation=" + rotation + ", scaleX=" + scaleX + ", scaleY=" + scaleY + "}";
    }
}
