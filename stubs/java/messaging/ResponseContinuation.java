package messaging;

import tasks.PendingTask;
import tasks.TaskContinuation;

/**
 * Stand-in for the messaging RPC's reply check: the reply bundle of a successful call, else the
 * call's failure.
 */
public enum ResponseContinuation implements TaskContinuation {
    INSTANCE;

    @Override
    public Object then(PendingTask task) throws Exception {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw task.getException();
    }
}
