package u4;

/**
 * Stand-in for the measurement logger under its R8 name: f the error channel, x() the log tag.
 */
public final class d3_2 {
    public final analytics.LogChannel f = new analytics.LogChannel(android.util.Log.ERROR);

    public String x() {
        return "FA";
    }
}
