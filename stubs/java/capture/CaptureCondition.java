package capture;

import android.hardware.camera2.TotalCaptureResult;

/**
 * Stand-in for CameraX's capture-result listener (CameraX is not served): true once the result
 * it waits for arrives.
 */
public interface CaptureCondition {
    boolean matches(TotalCaptureResult result);
}
