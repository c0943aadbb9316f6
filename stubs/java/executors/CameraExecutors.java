/*
 * Lazily makes one shared main-looper executor; directExecutor runs tasks on the calling thread.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for CameraXExecutors (CameraX is not served).
 */
public final class CameraExecutors {
    private static final Executor IO = Executors.newCachedThreadPool();
    private static HandlerExecutor mainThread;

    private CameraExecutors() {
    }

    public static Executor directExecutor() {
        return Runnable::run;
    }

    public static synchronized HandlerExecutor mainThreadExecutor() {
        if (mainThread == null) {
            mainThread = new HandlerExecutor(new Handler(Looper.getMainLooper()));
        }
        return mainThread;
    }

    public static Executor ioExecutor() {
        return IO;
    }
}
