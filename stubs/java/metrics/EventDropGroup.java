package metrics;

import java.util.List;

/**
 * The dropped-event counts of one log source.
 */
public final class EventDropGroup {
    public static final int VERSION = 1;
    public final String logSource;
    public final List counts;

    public EventDropGroup(String logSource, List counts) {
        this.logSource = logSource;
        this.counts = counts;
    }
}
