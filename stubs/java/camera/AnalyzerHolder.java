package camera;

import android.view.Surface;

import java.util.concurrent.Executor;

import app.camera.analysis.ImageProxy;
import app.camera.impl.ImageAnalyzer;
import app.camera.impl.ImageReaderProxy;
import app.dispatch.TaskDispatcher;

/**
 * Stand-in for the CameraX ImageReaderProxy of image analysis (CameraX is not served): holds the
 * stand-in camera's latest frame and tells its listener (TaskDispatcher 10) when one arrives.
 */
public final class AnalyzerHolder implements ImageReaderProxy {
    private ImageProxy frame;
    private ImageAnalyzer listener;
    private Executor executor;

    public void offer(ImageProxy next) {
        ImageAnalyzer target;
        Executor targetExecutor;
        synchronized (this) {
            if (frame != null) {
                frame.close();
            }
            frame = next;
            target = listener;
            targetExecutor = executor;
        }
        if (target != null) {
            targetExecutor.execute(new TaskDispatcher(this, 10, target));
        }
    }

    @Override
    public synchronized ImageProxy acquireLatestImage() {
        ImageProxy latest = frame;
        frame = null;
        return latest;
    }

    @Override
    public ImageProxy acquireNextImage() {
        // Only one frame is held, so the next image is the latest one, where a real reader queues
        // several.
        return acquireLatestImage();
    }

    @Override
    public synchronized void setOnImageAvailableListener(ImageAnalyzer listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public synchronized void clearOnImageAvailableListener() {
        listener = null;
        executor = null;
    }

    @Override
    public Surface getSurface() {
        // No Surface backs this reader, unlike CameraX's.
        return null;
    }

    @Override
    public synchronized void close() {
        clearOnImageAvailableListener();
        if (frame != null) {
            frame.close();
            frame = null;
        }
    }
}
