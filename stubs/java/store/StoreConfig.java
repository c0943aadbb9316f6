package store;

/**
 * Limits of the data-transport event store.
 */
public final class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig(10485760L, 200, 10000, 604800000L, 81920);

    public final long maxStorageBytes;
    public final int loadBatchSize;
    public final int lockTimeoutMs;
    public final long cleanUpAge;
    public final int maxPayloadSize;

    public StoreConfig(long maxStorageBytes, int loadBatchSize, int lockTimeoutMs, long cleanUpAge, int maxPayloadSize) {
        this.maxStorageBytes = maxStorageBytes;
        this.loadBatchSize = loadBatchSize;
        this.lockTimeoutMs = lockTimeoutMs;
        this.cleanUpAge = cleanUpAge;
        this.maxPayloadSize = maxPayloadSize;
    }
}
