package cameracompat;

import android.content.Context;
import android.os.Handler;

import app.view.DispatchHandler;

/**
 * Stand-in for CameraX CameraManagerCompat (CameraX is not served): the platform CameraManager
 * through DispatchHandler kind 5.
 */
public final class CameraManagerWrapper {
    public final DispatchHandler impl;

    public CameraManagerWrapper(DispatchHandler impl) {
        this.impl = impl;
    }

    public static CameraManagerWrapper from(Context context, Handler handler) {
        return new CameraManagerWrapper(new DispatchHandler(context, new CameraManagerParams(handler)));
    }
}
