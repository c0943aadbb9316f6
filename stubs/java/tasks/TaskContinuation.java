package tasks;

/**
 * Maps a completed task to the next task's result (Play services Continuation).
 */
public interface TaskContinuation {
    Object then(PendingTask task) throws Exception;
}
