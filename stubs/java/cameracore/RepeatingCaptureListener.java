package cameracore;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Stand-in for the capture callback of a repeating request (CameraX is not served).
 */
public abstract class RepeatingCaptureListener extends CameraCaptureSession.CaptureCallback {
}
