package persistence;

/**
 * Stand-in for the data-transport EventStore interface (its old events are cleaned up).
 */
public interface EventStoreCleaner {
}
