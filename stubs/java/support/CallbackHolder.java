package support;

/**
 * Stand-in for CameraX CameraInfoInternal (CameraX is not served).
 */
public interface CallbackHolder {
}
