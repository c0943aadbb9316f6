package tasks;

/**
 * Stand-in for the Play services TaskCompletionSource: completes its task once.
 */
public final class Completer {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        // TaskCompletionSource throws DuplicateTaskCompletionException here, but this stub throws
        // a plain IllegalStateException.
        if (!task.complete(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!task.complete(null, e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(Object result) {
        return task.complete(result, null);
    }

    public boolean trySetException(Exception e) {
        return task.complete(null, e);
    }
}
