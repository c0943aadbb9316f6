package cameracompat;

import android.hardware.camera2.CameraAccessException;

/**
 * Stand-in for CameraX CameraAccessExceptionCompat (CameraX is not served).
 */
public class CameraAccessFailure extends Exception {
    public final int reason;

    public CameraAccessFailure(CameraAccessException cause) {
        super(cause.getMessage(), cause);
        this.reason = cause.getReason();
    }

    public static CameraAccessFailure from(CameraAccessException cause) {
        return new CameraAccessFailure(cause);
    }
}
