package camera;

import android.util.Size;

import app.camera.analysis.CameraUseCase;
import camerabase.Slot;

/**
 * Stand-in for the session error listener of a CameraX use case (CameraX is not served): rebuilds
 * the use case's session (TaskDispatcher 5); mode 0 image analysis, else preview.
 */
public final class ConfigTask implements Slot {
    public final CameraUseCase target;
    public final String key;
    public final Object config;
    public final Size size;
    public final int mode;

    public ConfigTask(CameraUseCase target, String key, Object config, Size size, int mode) {
        this.target = target;
        this.key = key;
        this.config = config;
        this.size = size;
        this.mode = mode;
    }
}
