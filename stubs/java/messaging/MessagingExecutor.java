package messaging;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Messaging's direct executor: runs each task at once.
 */
public enum MessagingExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
