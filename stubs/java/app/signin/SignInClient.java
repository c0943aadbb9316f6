package app.signin;

import app.api.SignInResultListener;
import app.common.ConnectionResult;

/**
 * Stand-in for the sign-in client: no Google service is reached, so sign-in fails at once with
 * API unavailable (16).
 */
public final class SignInClient {
    public void signIn(SignInResultListener listener) {
        listener.onSignInComplete(new ConnectionResult(16));
    }
}
