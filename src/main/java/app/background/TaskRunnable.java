package app.background;

import app.core.AppLog;
import app.dialog.ClickDebouncer;

/**
 * Small steps without a target, chosen by kind: 2 refreshes push notifications, 3 accepts
 * debounced clicks again, 5 notes a failed user-data fetch. Other kinds do nothing.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // Asks the push server again; its answer brings the notifications sent since
                // last_check.
                com.zalnolin.fmslib.FMSFirebaseMessagingService.sendRegistration(
                        com.zalnolin.fmslib.FMSFirebaseMessagingService.pushToken);
                break;
            case 3:
                ClickDebouncer.enabled = true;
                break;
            case 5:
                AppLog.debug("fetchUserData failed");
                break;
            default:
                break;
        }
    }
}
