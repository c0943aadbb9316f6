package cameracompat;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CameraManagerCompat's parameters (CameraX is not served): the callback handler and
 * one availability wrapper per listener.
 */
public final class CameraManagerParams {
    public final Handler handler;
    public final Map callbackMap = new HashMap();

    public CameraManagerParams(Handler handler) {
        this.handler = handler;
    }
}
