package y4;

/**
 * Stands in for the Play tasks SuccessContinuation under its R8 name: j(result) gives the next task.
 */
public interface h_2 {
    tasks.PendingTask j(Object result);
}
