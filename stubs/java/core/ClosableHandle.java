package core;

/**
 * Stand-in for a CameraX resource closed when its setup future fails (CameraX is not served).
 */
public interface ClosableHandle {
    void close();
}
