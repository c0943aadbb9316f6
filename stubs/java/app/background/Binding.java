package app.background;

import java.util.concurrent.Executor;

import capture.ListenerStore;

/**
 * Stand-in for CameraX Camera2CameraControlImpl (CameraX is not served): its executor and the
 * session capture callbacks (BackgroundTask 0 adds, TaskDispatcher 1 removes).
 */
public final class Binding {
    public final Executor executor;
    public final ListenerStore store = new ListenerStore();

    public Binding(Executor executor) {
        this.executor = executor;
    }
}
