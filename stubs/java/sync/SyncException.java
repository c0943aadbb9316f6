package sync;

/**
 * The event store could not be locked in time (SynchronizationException).
 */
public class SyncException extends RuntimeException {
    public SyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
