package app.shared.util;

import java.util.concurrent.Executor;

/**
 * The ML Kit worker executor: runs each task on the shared "MLHandler" thread.
 */
public enum LoginLinkCallback implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable runnable) {
        WorkerHandler.getInstance().handler.post(runnable);
    }
}
