/*
 * Runnable that applies one visibility change to a progress dialog when run: action 0 dismisses
 * it, 1 hides it, and any other value shows it.
 */
package pdf;

import android.app.ProgressDialog;

public final class DialogActionRunner implements Runnable {

    public final int action;
    public final ProgressDialog dialog;

    public DialogActionRunner(ProgressDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.hide();
                return;
            default:
                dialog.show();
        }
    }
}
