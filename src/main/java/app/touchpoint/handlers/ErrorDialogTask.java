/*
 * Shows an error dialog for a failed webservice call, using the payload's error description as the
 * message. The action code picks the title and button. Code 0 gives the activation-code failure
 * title with an OK button, and any other code gives the delete-account error title with a Cancel
 * button. Each dialog uses style code 3 and is passed to DialogHelper.showWithButton along with
 * the button's label resource and code.
 */
package app.touchpoint.handlers;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.background.DialogHelper;
import app.dialog.StyledAlertDialog;

import org.sccm.mobl.R;

public final class ErrorDialogTask implements Runnable {
    public final int action;
    public final TPMainActivity activity;
    public final FMSWebserviceCommonResponsePayload payload;

    public ErrorDialogTask(TPMainActivity activity, FMSWebserviceCommonResponsePayload payload, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void run() {
        String title;

        switch (action) {
            case 0:
                title = activity.getString(R.string.tp_activation_code_failed_title);
                // Requires payload.error to be set, because its description is read directly.
                DialogHelper.showWithButton(R.string.fms_ok, 2, null, new StyledAlertDialog(activity, title, payload.error.description, 3));
                break;
            case 1:
                title = activity.getResources().getString(R.string.tp_delete_account_error_title);
                DialogHelper.showWithButton(R.string.fms_cancel, 1, null, new StyledAlertDialog(activity, title, payload.error.description, 3));
                break;
            // This branch matches case 1, so every code other than 0 shows the delete-account
            // error.
            default:
                title = activity.getResources().getString(R.string.tp_delete_account_error_title);
                DialogHelper.showWithButton(R.string.fms_cancel, 1, null, new StyledAlertDialog(activity, title, payload.error.description, 3));
                break;

        }
    }
}
