package camerabase;

/**
 * Stand-in for CameraX SessionConfig.ErrorListener (CameraX is not served).
 */
public interface Slot {
}
