package app.camera.impl;

import app.camera.analysis.ImageProxy;

/**
 * A source of frames (CameraX ImageReaderProxy).
 */
public interface ImageReaderProxy {
    ImageProxy acquireLatestImage();

    ImageProxy acquireNextImage();

    /** Tells listener, on executor, when a frame can be acquired. */
    void setOnImageAvailableListener(ImageAnalyzer listener, java.util.concurrent.Executor executor);

    void clearOnImageAvailableListener();

    android.view.Surface getSurface();

    void close();
}
