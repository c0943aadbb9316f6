/*
 * Runs on the UI thread after a successful sign-in and decides whether to adopt the new account at
 * once or ask the user first. It completes authentication directly when there is no named current
 * user, no current identifier, or a matching identifier. Otherwise it shows a confirmation dialog.
 * Its Cancel button has no listener, and its OK button carries the listener, request and response
 * on through a DispatchAction with code 2.
 */
package app.touchpoint.handlers;

import android.text.TextUtils;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;

import app.dialog.BarItem;
import app.dialog.DispatchAction;
import app.dialog.StyledAlertDialog;
import app.user.UserProfile;

import org.sccm.mobl.R;

public final class LoginLinkTask implements Runnable {
    public final AuthCallbacks listener;
    public final String userName;
    public final String identifier;
    public final TPAuthenticationResponse response;
    public final UserProfile currentUser;
    public final TPAuthenticationRequest request;

    public LoginLinkTask(AuthCallbacks listener, String userName, String identifier, TPAuthenticationResponse response, UserProfile currentUser, TPAuthenticationRequest request) {
        this.listener = listener;
        this.userName = userName;
        this.identifier = identifier;
        this.response = response;
        this.currentUser = currentUser;
        this.request = request;
    }

    @Override
    public void run() {
        TPMainActivity activity = this.listener.activity;

        // Ask before linking a signed-in user to a different account
        if (userName == null || userName.equals("anonymous") || TextUtils.isEmpty(identifier) || identifier.equals(response.identifier)) {
            // This branch runs, for example, when identifier "u1" equals response.identifier "u1",
            // or when userName is "anonymous".
            TPMainActivity.completeAuthentication(activity, request, response);
        } else {
            String message;

            String name = (String) currentUser.email;

            // When the current user's email is known, the message names both the old and the new
            // account. Otherwise it names only the response's email.
            if (!TextUtils.isEmpty(name)) {
                message = String.format(activity.getString(R.string.tp_login_link_new_user_message), name, response.email);
            } else {
                message = String.format(activity.getString(R.string.tp_login_link_new_user_with_no_current_user_message), response.email);
            }

            StyledAlertDialog dialog = new StyledAlertDialog(activity, activity.getString(R.string.tp_login_link_new_user_title), message, 3);
            dialog.addAction(new BarItem(R.string.fms_cancel, 2, null));
            dialog.addAction(new BarItem(R.string.fms_ok, 3, new DispatchAction(listener, request, response, 2)));
            dialog.show();
        }
    }
}
