package app.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.background.TaskRunnable;

/**
 * Broadcast receiver chosen by kind: 1 (target the push controller) fetches the notifications
 * again when a push message arrives, so the stored list and the badge follow.
 */
public final class MessageReceiver extends BroadcastReceiver {

    public final int kind;
    public final Object target;

    public MessageReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 1:
                new Thread(new TaskRunnable(2)).start();
                return;
            default:
                return;
        }
    }
}
