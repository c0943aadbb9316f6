package cameracore;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Stand-in for the capture callback of a burst (CameraX is not served).
 */
public abstract class BurstCaptureListener extends CameraCaptureSession.CaptureCallback {
}
