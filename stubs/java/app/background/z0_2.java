package app.background;

/**
 * Stand-in for CameraX SynchronizedCaptureSessionOpener.OpenerImpl under its R8 name (CameraX is
 * not served): stop() refuses further opens.
 */
public final class z0_2 {
    public boolean stopped;

    public synchronized boolean stop() {
        boolean wasOpen = !stopped;
        stopped = true;
        return wasOpen;
    }
}
