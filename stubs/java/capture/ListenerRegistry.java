package capture;

/**
 * Stand-in for CameraX's capture-callback registry (CameraX is not served).
 */
public final class ListenerRegistry {
    public final ListenerStore store = new ListenerStore();
}
