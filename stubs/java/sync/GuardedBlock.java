package sync;

/**
 * Work run while holding the event store's lock (SynchronizationGuard.CriticalSection).
 */
public interface GuardedBlock {
    Object execute();
}
