package metrics;

/**
 * The event store's size and its limit, in bytes.
 */
public final class DatabaseSize {
    public final long currentCacheSizeBytes;
    public final long maxCacheSizeBytes;

    public DatabaseSize(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }
}
