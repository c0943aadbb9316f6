package app.task;

/**
 * UI-thread work without a target. Kind 4 follows a render that ran out of memory: it asks for a
 * collection.
 */
public final class UiTask implements Runnable {
    public final int kind;

    public UiTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        System.gc();
    }
}
