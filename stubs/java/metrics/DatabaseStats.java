package metrics;

/**
 * Storage metrics of the event store.
 */
public final class DatabaseStats {
    public final DatabaseSize size;

    public DatabaseStats(DatabaseSize size) {
        this.size = size;
    }
}
