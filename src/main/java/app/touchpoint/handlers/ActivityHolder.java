/*
 * Holds the main activity so it can be supplied wherever a delete-account listener is expected.
 */
package app.touchpoint.handlers;

import app.webservice.DeleteAccountListener;
import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class ActivityHolder implements DeleteAccountListener {
    public final TPMainActivity activity;

    public ActivityHolder(TPMainActivity activity) {
        this.activity = activity;
    }
}
