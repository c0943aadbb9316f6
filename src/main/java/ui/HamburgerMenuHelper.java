package ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The app's progress indicator: a spinner in a non-cancelable, see-through dialog over an
 * activity. show/start put it up, hide/stop take it down; both may be called from any thread.
 */
public final class HamburgerMenuHelper {
    public final Activity activity;
    public Dialog dialog;

    public HamburgerMenuHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            if (dialog == null) {
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(new ProgressBar(activity));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCancelable(false);
            }
            dialog.show();
        });
    }

    public void hide() {
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    public void start() {
        show();
    }

    public void stop() {
        hide();
    }
}
