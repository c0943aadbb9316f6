package tasks;

/**
 * Told when a task completes (Play services OnCompleteListener).
 */
public interface TaskListener {
    void onComplete(PendingTask task);
}
