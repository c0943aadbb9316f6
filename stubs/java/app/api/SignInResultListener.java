package app.api;

import app.common.ConnectionResult;

/**
 * Stand-in for the sign-in result callback.
 */
public interface SignInResultListener {
    void onSignInComplete(ConnectionResult result);
}
