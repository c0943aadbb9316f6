package cameracore;

import android.hardware.camera2.CameraManager;

/**
 * Stand-in for the availability callback CameraX registers with CameraManagerCompat (CameraX is
 * not served).
 */
public abstract class AvailabilityListener extends CameraManager.AvailabilityCallback {
}
