package clock;

import android.os.SystemClock;

/**
 * The data-transport clocks: getTime() wall-clock time, now() time since boot (ms).
 */
public final class Clock {
    public long getTime() {
        return System.currentTimeMillis();
    }

    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
