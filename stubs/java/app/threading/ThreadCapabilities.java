package app.threading;

import android.os.Looper;

/**
 * Stand-in for Realm's Android capabilities: change notices need a thread with a Looper.
 */
public final class ThreadCapabilities {
    public void check(String message) {
        if (Looper.myLooper() == null) {
            throw new IllegalStateException(message);
        }
    }
}
