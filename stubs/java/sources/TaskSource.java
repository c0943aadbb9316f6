package sources;

import tasks.PendingTask;

/**
 * Stand-in for a token provider that hands its token out as a task.
 */
public interface TaskSource {
    PendingTask getTokenTask();
}
