package camera;

/**
 * Stand-in for CameraXConfig.Provider (CameraX is not served).
 */
public interface ConfigProvider {
    CameraConfig getCameraXConfig();
}
