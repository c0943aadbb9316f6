package metrics;

/**
 * The time window client metrics cover: from the last metrics upload to now.
 */
public final class GlobalMetrics {
    public final long startMs;
    public final long endMs;

    public GlobalMetrics(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
