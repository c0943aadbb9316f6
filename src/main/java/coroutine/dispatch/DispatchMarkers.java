package coroutine.dispatch;

/**
 * State markers of an intercepted continuation.
 */
public final class DispatchMarkers {
    public static final Object CLAIMED = new Object();

    private DispatchMarkers() {
    }
}
