package app.touchpoint.handlers;

import auth.AuthEventListener;
import com.zalnolin.touchpoint.activity.TPMainActivity;

/**
 * Only stores the activity. The class body declares no methods.
 */
public final class ActivityHolder implements AuthEventListener {
    public final TPMainActivity activity;

    public ActivityHolder(TPMainActivity activity) {
        this.activity = activity;
    }
}
