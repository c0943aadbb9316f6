package messaging;

import android.content.Intent;

/**
 * Stand-in for the wakeful-intent completion of Firebase Messaging: marks the intent handled
 * (no wake lock is held here).
 */
public final class IntentCompleter {
    private IntentCompleter() {
    }

    public static void complete(Intent intent) {
        intent.removeExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent");
    }
}
