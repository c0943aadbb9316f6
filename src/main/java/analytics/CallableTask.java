package analytics;

import java.util.concurrent.Callable;

import tasks.Completer;

/**
 * Runs a callable and completes the completer with its result or its exception (kind 11, the
 * ML Kit task submission).
 */
public final class CallableTask implements Runnable {
    public final Callable callable;
    public final int kind;
    public final Completer completer;

    public CallableTask(Callable callable, int kind, Completer completer) {
        this.callable = callable;
        this.kind = kind;
        this.completer = completer;
    }

    @Override
    public final void run() {
        try {
            completer.setResult(callable.call());
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
