package prefs;

import pdf.DocumentSettings;

/**
 * A task of a DocumentSettings serial queue: runs it, then lets the queue start the next one.
 */
public final class RunnableWrapper implements Runnable {
    public final DocumentSettings queue;
    public final int kind;
    public final Runnable task;

    public RunnableWrapper(DocumentSettings queue, int kind, Runnable task) {
        this.queue = queue;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } finally {
            queue.runNext();
        }
    }
}
