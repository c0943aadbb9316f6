package app.camera.analysis;

import android.graphics.Rect;
import android.util.Size;

import app.camera.StandInCamera;

/**
 * Stand-in for CameraX UseCase (CameraX is not served), bound to the stand-in camera.
 * R8 names: c state (1 active, 2 inactive), e current config, f attached resolution, i session
 * config, b() camera id, g() notifyReset, h() notifyState.
 */
public abstract class CameraUseCase {
    public int c = 2;
    public Object e;
    public Size f;
    public Object i;
    public Rect viewPortCropRect;
    public volatile StandInCamera camera;

    protected CameraUseCase(Object config) {
        this.e = config;
    }

    public String b() {
        StandInCamera bound = camera;
        return bound == null ? null : bound.cameraId;
    }

    public void g() {
    }

    public void h() {
    }

    public void onAttached(StandInCamera camera) {
        this.camera = camera;
        this.f = camera.getResolution();
    }

    public void onDetached() {
        this.camera = null;
        this.f = null;
    }

    /** A built session configuration (SessionConfig.Builder); b() = build. */
    public static final class SessionConfigBuilder {
        public final Object config;

        public SessionConfigBuilder(Object config) {
            this.config = config;
        }

        public Object b() {
            return config;
        }
    }

    /** A frame from the bound camera. */
    public abstract void onFrame(ImageProxy frame);
}
