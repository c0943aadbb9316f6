/*
 * A thread with a flag; isMarkedThread is true only when the current thread is a MarkedThread
 * whose flag is set.
 */
package app.core;

public class MarkedThread extends Thread {
    public boolean marked = false;

    public MarkedThread(Runnable runnable) {
        super(runnable);
    }

    public static boolean isMarkedThread() {
        Thread thread = Thread.currentThread();

        return thread instanceof MarkedThread && ((MarkedThread) thread).marked;
    }
}
