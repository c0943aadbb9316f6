package app.signin2;

/**
 * Stand-in for the sign-out of a connection.
 */
public final class SignOutTask {
    public final ClientConnection connection;

    public SignOutTask(ClientConnection connection) {
        this.connection = connection;
    }
}
