/*
 * Runnable that switches a progress dialog to determinate mode and sets its maximum to a byte
 * count narrowed from long to int.
 */
package pdf;

import android.app.ProgressDialog;

public final class ProgressMaxSetter implements Runnable {

    public final ProgressDialog dialog;
    public final long totalLength;

    public ProgressMaxSetter(ProgressDialog dialog, long totalLength) {
        this.dialog = dialog;
        this.totalLength = totalLength;
    }

    @Override
    public final void run() {
        dialog.setIndeterminate(false);
        dialog.setMax((int) totalLength);
    }
}
