package tasks;

import android.os.StrictMode;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Firebase's CustomThreadFactory: threads named prefix and a count, each running its
 * work at priority with the StrictMode policy (RequestTask kind 8).
 */
public final class ThreadConfig implements ThreadFactory {
    public final String prefix;
    public final int priority;
    public final StrictMode.ThreadPolicy policy;
    private final AtomicLong count = new AtomicLong();

    public ThreadConfig(String prefix, int priority, StrictMode.ThreadPolicy policy) {
        this.prefix = prefix;
        this.priority = priority;
        this.policy = policy;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(new com.zalnolin.touchpoint.net.RequestTask(this, 8, runnable));
        thread.setName(prefix + " Thread #" + count.getAndIncrement());
        return thread;
    }
}
