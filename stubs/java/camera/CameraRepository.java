package camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.LinkedHashSet;

import app.camera.StandInCamera;

/**
 * Stand-in for CameraX CameraRepository (CameraX is not served): the stand-in cameras, one front
 * (lens 0) and one back (lens 1). f = getCameras (R8 name).
 */
public final class CameraRepository {
    public final Object lock = new Object();
    public CallbackToFutureAdapter.Completer deinitCompleter;
    private final LinkedHashSet<StandInCamera> cameras = new LinkedHashSet<>();

    public void init() {
        synchronized (lock) {
            if (cameras.isEmpty()) {
                cameras.add(new StandInCamera(1));
                cameras.add(new StandInCamera(0));
            }
        }
    }

    public LinkedHashSet<StandInCamera> f() {
        synchronized (lock) {
            return new LinkedHashSet<>(cameras);
        }
    }
}
