package cameracompat;

import android.os.Handler;

/**
 * Stand-in for CameraCaptureSessionCompat's parameters (CameraX is not served): the callback
 * handler.
 */
public final class SessionParams {
    public final Handler handler;

    public SessionParams(Handler handler) {
        this.handler = handler;
    }
}
