package camera;

/**
 * Stand-in for CameraX Preview.SurfaceProvider (CameraX is not served).
 */
public interface StorageHolder {
    void onSurfaceRequested(PreviewSurfaceRequest request);
}
