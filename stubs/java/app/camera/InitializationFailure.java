package app.camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Stand-in for CameraX's shutdown after a failed start (CameraX is not served): completes once the
 * failed instance's cameras are released.
 */
public final class InitializationFailure implements CallbackToFutureAdapter.Resolver {
    public final CameraXInstance instance;
    public final int kind;

    public InitializationFailure(CameraXInstance instance, int kind) {
        this.instance = instance;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        synchronized (instance.a.lock) {
            instance.a.deinitCompleter = completer;
        }
        completer.set(null);
        return "CameraX shutdown";
    }
}
