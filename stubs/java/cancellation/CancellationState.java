package cancellation;

/**
 * Stand-in for Play tasks cancellation: as a token, cancel() requests cancellation and
 * isCancellationRequested() reports it; as a task's state, markCancelled() ends it cancelled (once).
 */
public final class CancellationState {
    private volatile boolean cancellationRequested;
    private boolean cancelled;

    public void cancel() {
        cancellationRequested = true;
    }

    public boolean isCancellationRequested() {
        return cancellationRequested;
    }

    public synchronized boolean markCancelled() {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        return true;
    }

    public synchronized boolean isCanceled() {
        return cancelled;
    }
}
