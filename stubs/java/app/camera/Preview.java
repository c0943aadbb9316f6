package app.camera;

import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import java.util.concurrent.Executor;

import app.camera.analysis.CameraUseCase;
import app.camera.analysis.ImageProxy;
import app.camera.impl.OptionsBundle;
import app.camera.impl.PreviewConfig;
import app.dispatch.TaskDispatcher;
import camera.PreviewSurfaceRequest;
import camera.StorageHolder;

/**
 * Stand-in for CameraX Preview (CameraX is not served): on binding it asks the surface provider for
 * a surface (TaskDispatcher 11) and then shows the stand-in camera's frames on it.
 * R8 names: q default executor (main thread), k executor, j surface provider, m pending request,
 * n a request waits for a provider, p(cameraId, config, resolution) session builder, q() clears m.
 */
public final class Preview extends CameraUseCase {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final Executor q = command -> MAIN.post(command);
    public static final OptionsBundle DEFAULT_CONFIG = app.camera.impl.MutableOptionsBundle.create();

    public Executor k = q;
    public StorageHolder j;
    public PreviewSurfaceRequest m;
    public boolean n;
    public volatile PreviewSurfaceRequest current;

    public Preview(PreviewConfig config) {
        super(config);
    }

    /** Builds the surface request for a camera at a resolution; b() hands it to the provider. */
    public SessionBuilder p(String cameraId, PreviewConfig config, Size resolution) {
        return new SessionBuilder(resolution);
    }

    public void q() {
        m = null;
    }

    @Override
    public void g() {
        Object session = i;
        if (session instanceof PreviewSurfaceRequest) {
            current = (PreviewSurfaceRequest) session;
        }
    }

    @Override
    public void onAttached(StandInCamera camera) {
        super.onAttached(camera);
        i = p(camera.cameraId, (PreviewConfig) null, f).b();
        g();
    }

    @Override
    public void onDetached() {
        PreviewSurfaceRequest request = current;
        if (request != null) {
            request.willNotProvideSurface();
        }
        current = null;
        super.onDetached();
    }

    @Override
    public void onFrame(ImageProxy frame) {
        PreviewSurfaceRequest request = current;
        if (request != null) {
            request.show(frame.toBitmap());
        }
    }

    /** Session builder: b() = build, which sends the surface request to the provider. */
    public final class SessionBuilder {
        public final Size resolution;

        SessionBuilder(Size resolution) {
            this.resolution = resolution;
        }

        public PreviewSurfaceRequest b() {
            PreviewSurfaceRequest request = new PreviewSurfaceRequest(resolution);
            StorageHolder provider = j;
            if (provider != null) {
                k.execute(new TaskDispatcher(provider, 11, request));
            } else {
                m = request;
                n = true;
            }
            return request;
        }
    }
}
