package lifecycle;

/**
 * A map-fragment lifecycle step waiting for the map delegate: its state and its action.
 */
public interface LifecycleOp {
    int getState();

    void run();
}
