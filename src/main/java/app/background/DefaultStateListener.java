package app.background;

/**
 * Has no members of its own; use the shared INSTANCE.
 */
public final class DefaultStateListener implements app.billing.StateListener {
    public static final DefaultStateListener INSTANCE = new DefaultStateListener();

    // The default listener ignores state changes.
    @Override
    public void onStateChanged(boolean ready, boolean payable) {
    }
}
