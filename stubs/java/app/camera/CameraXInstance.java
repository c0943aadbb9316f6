package app.camera;

import android.content.Context;

import app.background.TaggedCallback;
import app.listenable.FutureResult;
import camera.CameraConfig;
import camera.CameraRepository;
import camera.ConfigProvider;
import futures.FutureUtils;
import futures.ProviderFuture;

/**
 * Stand-in for CameraX (CameraX is not served): the process-wide instance over the stand-in
 * cameras. a = its camera repository (R8 name).
 */
public final class CameraXInstance {
    public static final Object initLock = new Object();
    public static ConfigProvider configProvider;
    public static CameraXInstance instance;
    public static FutureResult initFuture;
    public static FutureResult terminationFuture;

    public final CameraRepository a = new CameraRepository();
    /** 0 uninitialized, 1 initializing, 2 init started, 3 initialized. */
    public int initState;

    /** The pending or finished start, or a failed future before initialize. */
    public static FutureResult getInstanceFuture() {
        synchronized (initLock) {
            if (initFuture == null) {
                return new app.futures.FailedFuture(new IllegalStateException("Must call CameraX.initialize() first"));
            }
            return initFuture;
        }
    }

    /** Without a camera implementation on the class path the stand-in's default config is used. */
    public static ConfigProvider findConfigProvider(Context context) {
        return CameraConfig::new;
    }

    public static void initialize(Context context) {
        synchronized (initLock) {
            CameraXInstance cameraX = new CameraXInstance();
            instance = cameraX;
            cameraX.initState = 1;
            initFuture = new ProviderFuture(FutureUtils.immediate(null), new TaggedCallback(cameraX, 1, context), Runnable::run);
        }
    }
}
