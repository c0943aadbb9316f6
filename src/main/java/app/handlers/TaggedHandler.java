package app.handlers;

import android.app.Activity;

import app.background.DialogHelper;
import app.billing.ErrorListener;
import app.core.AppLog;
import app.view.DispatchHandler;

import org.sccm.mobl.R;

/**
 * Completion of a category subscription sync (kind 13, target = the section list's
 * DispatchHandler): the server took it, so the confirmation shows on the UI thread.
 */
public final class TaggedHandler implements ErrorListener {
    public final int kind;
    public final Object target;

    public TaggedHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete() {
        final Activity activity = (Activity) ((DispatchHandler) target).primary;
        activity.runOnUiThread(() -> DialogHelper.showAlert(activity, null,
                activity.getString(R.string.documents_section_subscribe_msg)));
    }

    @Override
    public final void onError(String error) {
        AppLog.info("Failed to subscribe: " + error);
    }
}
