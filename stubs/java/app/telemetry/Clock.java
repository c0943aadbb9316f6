package app.telemetry;

/**
 * Stand-in for the Play services clock: wall-clock time.
 */
public final class Clock {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
