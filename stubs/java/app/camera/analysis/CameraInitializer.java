package app.camera.analysis;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.camera.CameraXInstance;

/**
 * Stand-in for CameraX.initInternal's resolver (CameraX is not served): finds the stand-in cameras
 * and completes with the started CameraX.
 */
public final class CameraInitializer implements CallbackToFutureAdapter.Resolver {
    public final CameraXInstance camera;
    public final Context context;
    public final int kind;

    public CameraInitializer(CameraXInstance camera, Context context, int kind) {
        this.camera = camera;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Initializes and completes on the calling thread, where CameraX runs this work on its
        // camera executor.
        try {
            camera.a.init();
            synchronized (CameraXInstance.initLock) {
                camera.initState = 3;
            }
            completer.set(camera);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
        return "CameraX initInternal";
    }
}
