/*
 * Reacts to an image reader signalling a new image by posting work to an executor, so the frame is
 * handled off the reader's callback thread using the stored wrapper and analyzer.
 */
package app.camera.analysis;

import android.media.ImageReader;

import app.camera.impl.ImageAnalyzer;
import app.dispatch.TaskDispatcher;
import imaging.ProxyWrapper;

import java.util.concurrent.Executor;

public final class ImageReaderListener implements ImageReader.OnImageAvailableListener {
    public final Executor executor;
    public final ImageAnalyzer imageAnalyzer;
    public final ProxyWrapper proxyWrapper;

    public ImageReaderListener(ProxyWrapper proxyWrapper, Executor executor2, ImageAnalyzer imageAnalyzer2) {
        this.proxyWrapper = proxyWrapper;
        this.executor = executor2;
        this.imageAnalyzer = imageAnalyzer2;
    }

    @Override // android.media.ImageReader.OnImageAvailableListener
    public final void onImageAvailable(ImageReader imageReader) {
        this.proxyWrapper.getClass();
        // The reader argument is not used; the task gets only the wrapper and analyzer fixed at
        // construction.
        this.executor.execute(new TaskDispatcher(this.proxyWrapper, 9, this.imageAnalyzer));
    }
}
