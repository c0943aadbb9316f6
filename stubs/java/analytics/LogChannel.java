package analytics;

import android.util.Log;

/**
 * Stand-in for one level of the measurement log: messages go to the device log under "FA".
 */
public final class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void logWithArg(Object arg, String message) {
        log(message + ", " + arg);
    }

    public void logWithTwoArgs(Object first, Object second, String message) {
        log(message + ", " + first + ", " + second);
    }

    public void logWithThreeArgs(String message, Object first, Object second, Object third) {
        log(message + ", " + first + ", " + second + ", " + third);
    }

    /** R8 names of log and logWithArg (u4.d3_2 callers). */
    public void b(String message) {
        log(message);
    }

    public void c(Object arg, String message) {
        logWithArg(arg, message);
    }
}
