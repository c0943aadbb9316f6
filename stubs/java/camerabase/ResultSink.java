package camerabase;

import app.shared.util.NotificationParams;
import app.view.DispatchHandler;

/**
 * Stand-in for CameraX CameraCaptureCallback (CameraX is not served).
 */
public abstract class ResultSink {
    public void onCompleted(NotificationParams result) {
    }

    public void onFailed(DispatchHandler failure) {
    }
}
