/*
 * Runs one step of the main activity on the UI thread, picked by the kind passed with the activity
 * to the constructor. Two kinds show a plain alert through showAlert, and kind 7 adds a library
 * update after its alert. Sign-out and guest-end clear the stored user, drop the activity's
 * fragment references and show the first screen again. Kinds with no case, such as 8 and 9, do
 * nothing.
 */
package app.touchpoint.handlers;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.DefaultFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;

import app.dialog.BarItem;
import app.dialog.StyledAlertDialog;
import app.dispatch.ActionContext;
import app.user.UserProfile;

import org.sccm.mobl.R;

/**
 * UI-thread steps of TPMainActivity, chosen by kind (also called MainActivityTask and UiRunnable):
 * 0 guest session ended, 1 notification permission prompt, 2 signed in from the sign-in screen,
 * 3 sign out, 4 document unavailable, 5 category unavailable, 6 split view and library,
 * 7 activation code accepted, 10 delete-account code entry, 11 splash finished.
 */
public final class ActivityRunnable implements Runnable {
    /**
     * Chooses the branch in run; a value outside the listed cases makes run a no-op.
     */
    public final int kind;
    public final TPMainActivity activity;

    public ActivityRunnable(int kind, TPMainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        TPMainActivity activity = this.activity;
        switch (kind) {
            case 1:
                // The prompt appears only while the permission is missing, so posting kind 1 again
                // after a grant asks nothing.
                if (!activity.hasPermission("notifications")) {
                    // The activity's permission-result callback receives 20 as the request code.
                    ActivityCompat.requestPermissions(activity, activity.notificationPermissions, 20);
                }
                break;
            case 2:
            // Kinds 2 and 11 both lead to the same first screen.
            case 11:
                activity.showInitialScreen();
                break;
            case 3:
            case 0: {
                // Forgets the signed-in user and returns to the sign-in screen
                UserProfile session = ActionContext.getInstance().session;
                session.firstName = null;
                session.lastName = null;
                session.email = null;
                session.identifier = null;
                session.authMethod = null;
                // With every field null, save removes all five keys, so isAuthenticated then
                // returns false because the identifier is empty.
                session.save();
                activity.homeFragment = null;
                // With splitController null, the next kind 6 step builds a fresh DefaultFragment
                // rather than reusing the old one.
                activity.splitController = null;
                activity.currentDocumentFragment = null;
                activity.showInitialScreen();
                break;
            }
            case 4:
                showAlert(R.string.tp_document_unavailable_title, R.string.tp_document_unavailable_message);
                break;
            case 5:
                showAlert(R.string.tp_category_unavailable_title, R.string.tp_category_unavailable_message);
                break;
            case 6:
                // Builds the split view with the library once; later calls find it in place
                if (activity.splitController == null || activity.rootFragment != activity.splitController) {
                    activity.splitController = new DefaultFragment();
                    activity.homeFragment = null;
                    activity.setRootFragment(activity.splitController);
                    activity.setupMainFragment();
                }
                break;
            case 7: {
                showAlert(R.string.tp_activation_code_succeeded_title, R.string.tp_activation_code_succeeded_message);
                LibraryFragment2 fragment = activity.findListFragment();
                // Without a list fragment, only the update is skipped; the success alert is still
                // shown.
                if (fragment != null) {
                    fragment.ensureLibraryIsUpdated();
                }
                break;
            }
            case 10: {
                // Lets the user type the delete-account code from the e-mail
                View view = LayoutInflater.from(activity).inflate(R.layout.tp_activation_code_edit_layout, null, false);
                FMSEditText editText = (FMSEditText) view.findViewById(R.id.editText);
                // Typed letters come out upper-cased, so TextInputHandler receives the code in
                // capitals.
                editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                StyledAlertDialog dialog = new StyledAlertDialog(activity,
                        activity.getString(R.string.tp_delete_account_code_alert_title),
                        activity.getString(R.string.tp_delete_account_code_alert_message), view, 3);
                // Cancel has no handler; only OK passes the edit text on to TextInputHandler.
                dialog.addAction(new BarItem(R.string.fms_cancel, 2, null));
                dialog.addAction(new BarItem(R.string.fms_ok, 1, new TextInputHandler(activity, editText, 1)));
                dialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a dialog from two string resources with a single OK action that carries no handler.
     */
    private void showAlert(int titleId, int messageId) {
        StyledAlertDialog dialog = new StyledAlertDialog(activity, activity.getString(titleId), activity.getString(messageId), 3);
        dialog.addAction(new BarItem(R.string.fms_ok, 2, null));
        dialog.show();
    }
}
