package app.signin2;

/**
 * Stand-in for a listener registered with a connection.
 */
public final class RegisteredListener {
    public final Object listener;

    public RegisteredListener(Object listener) {
        this.listener = listener;
    }
}
