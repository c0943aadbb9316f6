package app.storelocator;

/**
 * Holds a single callback.
 */
public final class CallbackHolder {
    /**
     * Assigned once by the constructor and never reassigned; no null check is made.
     */
    public final app.callback.Callback listener;

    public CallbackHolder(app.callback.Callback listener) {
        this.listener = listener;
    }
}
