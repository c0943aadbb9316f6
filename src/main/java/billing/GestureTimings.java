/*
 * Holds a double-tap window 200 ms beyond the system timeout, plus tap-tracking state for
 * subclasses.
 */
package billing;

import android.view.ViewConfiguration;

public abstract class GestureTimings {
    public static final int DOUBLE_TAP_WINDOW = ViewConfiguration.getDoubleTapTimeout() + 200;
    public boolean pending;
    public long lastTapTime;
}
