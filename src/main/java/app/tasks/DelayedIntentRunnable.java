package app.tasks;

import com.zalnolin.touchpoint.activity.TPMainActivity;

/**
 * Handles the activity's current intent again once the split view may be up; TPMainActivity
 * posts it with a delay while the view is not ready. Kind 1 is the only kind in use.
 */
public final class DelayedIntentRunnable implements Runnable {
    public final TPMainActivity activity;
    public final boolean silentOpens;
    public final int kind;

    public DelayedIntentRunnable(TPMainActivity activity, boolean silentOpens, int kind) {
        this.activity = activity;
        this.silentOpens = silentOpens;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.handleIntent(silentOpens);
    }
}
