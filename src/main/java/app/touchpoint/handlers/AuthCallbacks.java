/*
 * Receives authentication outcomes and moves their handling onto the main activity's UI thread. On
 * success it reads the current session's identifier and auth method and hands them, with the
 * request and response, to LoginLinkTask, which decides whether a switch of account needs
 * confirming. On failure it posts a LoginLinkRunnable with action code 2 and the error payload.
 */
package app.touchpoint.handlers;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;

import app.billing.AuthenticationListener;
import app.dispatch.ActionContext;
import app.user.UserProfile;

public final class AuthCallbacks implements AuthenticationListener {
    public final TPMainActivity activity;

    public AuthCallbacks(TPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthenticated(TPAuthenticationRequest request, TPAuthenticationResponse response) {
        UserProfile currentUser = ActionContext.getInstance().session;

        // The session values are read here, before the hop to the UI thread, so the task compares
        // against the session as it stood when the response arrived.
        String identifier = (String) currentUser.identifier;
        // The auth method fills the task's userName slot, and LoginLinkTask treats null or
        // "anonymous" there as having no signed-in user.
        String userName = (String) currentUser.authMethod;

        activity.runOnUiThread(new LoginLinkTask(this, userName, identifier, response, currentUser, request));
    }

    @Override
    public void onAuthenticationFailed(TPAuthenticationRequest request, FMSWebserviceCommonResponsePayload response) {
        activity.runOnUiThread(new LoginLinkRunnable(this, 2, response));
    }
}
