package metrics;

/**
 * How many events were dropped for one reason.
 */
public final class EventDropCount {
    public final long count;
    public final ReasonCode reason;

    public EventDropCount(long count, ReasonCode reason) {
        this.count = count;
        this.reason = reason;
    }
}
