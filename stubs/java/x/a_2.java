package x;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for CameraX MainThreadAsyncHandler under its R8 name (CameraX is not served):
 * d() = getInstance, an asynchronous handler on the main looper.
 */
public final class a_2 {
    private static Handler handler;

    private a_2() {
    }

    public static synchronized Handler d() {
        if (handler == null) {
            handler = Handler.createAsync(Looper.getMainLooper());
        }
        return handler;
    }
}
