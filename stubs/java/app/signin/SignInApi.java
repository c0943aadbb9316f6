package app.signin;

import app.telemetry.Clock;

/**
 * Stand-in for the sign-in API descriptor: its clock.
 */
public final class SignInApi {
    public static final Clock CLOCK = new Clock();

    private SignInApi() {
    }
}
