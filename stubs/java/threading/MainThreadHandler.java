package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for CameraX MainThreadAsyncHandler (CameraX is not served): an asynchronous handler on
 * the main looper.
 */
public final class MainThreadHandler {
    private static Handler handler;

    private MainThreadHandler() {
    }

    public static synchronized Handler getInstance() {
        if (handler == null) {
            handler = Handler.createAsync(Looper.getMainLooper());
        }
        return handler;
    }
}
