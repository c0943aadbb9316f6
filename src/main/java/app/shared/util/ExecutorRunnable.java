package app.shared.util;

import java.util.concurrent.Executor;

/**
 * A queued task with the executor it is to run on.
 */
public final class ExecutorRunnable {
    public final Executor executor;
    public final Runnable runnable;

    public ExecutorRunnable(Executor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }
}
