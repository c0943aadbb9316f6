/*
 * Lazily starts one background HandlerThread named "MLHandler" and keeps a handler bound to its
 * looper as a process-wide singleton. Creation happens under a static lock, so concurrent first
 * calls start only one thread. submitTask is static and does not use that handler. It wraps the
 * callable in a CallableTask tied to a fresh Completer, passes the task to
 * LoginLinkCallback.INSTANCE.execute, and returns the completer's task for the caller to observe.
 */
package app.shared.util;

import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.internal.measurement.g0_2;

import java.util.concurrent.Callable;

import analytics.CallableTask;

import tasks.Completer;
import tasks.PendingTask;

// Holds a handler on a shared "MLHandler" thread and submits callables as tasks.
public final class WorkerHandler {
    public static WorkerHandler  instance;
    public static final Object lock = new Object();
    public final g0_2 handler;

    public static WorkerHandler getInstance() {
        synchronized (lock) {
            if (instance == null) {
                // The thread is started before getLooper, because getLooper returns the looper
                // only once the thread is running.
                HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                instance = new WorkerHandler(looper);
            }
            return instance;
        }
    }

    public WorkerHandler(Looper looper) {
        handler = new g0_2(looper);

    }
    public static PendingTask submitTask(Callable callable) {
        Completer  completer = new Completer();
        CallableTask managerTask = new CallableTask(callable,11,completer );
        LoginLinkCallback.INSTANCE.execute(managerTask);
        return completer.task;
    }

}
