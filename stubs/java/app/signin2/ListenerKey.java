package app.signin2;

/**
 * Stand-in for the key a registered listener is kept under.
 */
public final class ListenerKey {
    public final Object listener;
    public final String type;

    public ListenerKey(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }
}
