package capture;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import camera2.CameraController;

/**
 * Stand-in for Camera2CameraImpl's release-future resolver (CameraX is not served): completes
 * when the camera reaches the released state (CameraController.finishClose).
 */
public final class ReleaseTask implements CallbackToFutureAdapter.Resolver {
    public final CameraController camera;
    public final int kind;

    public ReleaseTask(CameraController camera, int kind) {
        this.camera = camera;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        camera.releaseCompleter = completer;
        if (camera.state == 8) {
            completer.set(null);
        }
        return "Release[request=" + camera + "]";
    }
}
