package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Play services Task: a result or an exception set once through its Completer;
 * listeners run on the given executor (or at once) when it completes. Reaches no service.
 */
public final class PendingTask {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // A real Task throws RuntimeExecutionException here, but this stub wraps the exception
            // in a plain RuntimeException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public PendingTask addOnCompleteListener(TaskListener listener) {
        // Without an executor, a real Task calls the listener on the main thread, but here it runs
        // on the completing thread, or at once if the task is already complete.
        return addOnCompleteListener(Runnable::run, listener);
    }

    public PendingTask addOnCompleteListener(Executor executor, TaskListener listener) {
        whenComplete(() -> executor.execute(() -> listener.onComplete(this)));
        return this;
    }

    public PendingTask addOnFailureListener(FailureListener listener) {
        whenComplete(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
        return this;
    }

    public PendingTask continueWith(Executor executor, TaskContinuation continuation) {
        Completer next = new Completer();
        whenComplete(() -> executor.execute(() -> {
            try {
                next.setResult(continuation.then(this));
            } catch (Exception e) {
                next.setException(e);
            }
        }));
        return next.task;
    }

    private void whenComplete(Runnable action) {
        synchronized (this) {
            if (!complete) {
                pending.add(action);
                return;
            }
        }
        action.run();
    }

    boolean complete(Object value, Exception error) {
        List<Runnable> actions;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            actions = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
        return true;
    }
}
