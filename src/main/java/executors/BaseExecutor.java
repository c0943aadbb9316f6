package executors;

import java.util.concurrent.Executor;

/**
 * appcompat's ThreadPerTaskExecutor (newer than the served appcompat): each task runs on a new
 * thread. app.dispatch.SerialExecutor mode 0 queues onto it.
 */
public class BaseExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        new Thread(runnable).start();
    }
}
