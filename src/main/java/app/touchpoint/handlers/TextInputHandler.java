/*
 * Passes the text of a dialog input field to the main activity when a dialog button is pressed.
 * Action 0 submits it as an activation code with all whitespace removed, so "AB 12 CD" becomes
 * "AB12CD". Any other code passes the text unchanged as the delete-account confirmation.
 */
package app.touchpoint.handlers;

import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import app.dialog.BarItem;
import app.dialog.ItemListener;

public final class TextInputHandler implements ItemListener {
    public final int action;
    public final TPMainActivity activity;
    public final FMSEditText input;

    public TextInputHandler(TPMainActivity activity, FMSEditText input, int action) {
        this.action = action;
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onAction(BarItem item) {
        switch (action) {
            case 0:
                //noinspection ConstantConditions
                activity.activateCode(input.getText().toString().replaceAll("\\s+", ""));
                break;
            default:
                //noinspection ConstantConditions
                activity.confirmDeleteAccount(input.getText().toString());
                break;
        }
    }
}
