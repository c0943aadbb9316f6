/*
 * Receives frames from an image reader and lets a subclass turn each one into an ImageProxy and
 * handle it. startAnalysis hands a proxy to the current consumer on the current executor and
 * returns a future. The consumer and executor are read together under lock, while active and
 * rotationDegrees are read later by the delivery task on the executor thread.
 */
package app.camera.analysis;

import com.google.crypto.tink.shaded.protobuf.h1_2;

import java.util.concurrent.Executor;

import app.adapter.FutureAdapter;
import app.camera.impl.ImageAnalyzer;
import app.camera.impl.ImageReaderProxy;
import app.futures.FailedFuture;
import app.listenable.FutureResult;
import app.logging.CameraLog;

public abstract class BaseImageAnalyzer implements ImageAnalyzer {
    public ImageAnalysisConsumer analyzer;
    public boolean active = true;
    public Executor executor;
    public final Object lock = new Object();
    public volatile int rotationDegrees;

    @Override // app.camera.impl.ImageAnalyzer
    public final void analyze(ImageReaderProxy imageReaderProxy) {
        try {
            ImageProxy wrapImage = wrapImage(imageReaderProxy);
            // A null result from wrapImage means this frame is skipped.
            if (wrapImage != null) {
                analyze(wrapImage);
            }
        } catch (IllegalStateException e) {
            CameraLog.error("ImageAnalysisAnalyzer", "Failed to acquire image.", e);
        }
    }

    public final FutureResult startAnalysis(ImageProxy imageProxy) {
        Executor executor2;
        ImageAnalysisConsumer imageAnalysisConsumer;
        // Both fields are copied under the same lock, so a concurrent change cannot pair one
        // consumer with another executor.
        synchronized (this.lock) {
            executor2 = this.executor;
            imageAnalysisConsumer = this.analyzer;
        }
        // If either is unset, the caller gets an already-failed future; otherwise CallbackAdapter
        // schedules delivery, and its completer finishes the returned future.
        return (imageAnalysisConsumer == null || executor2 == null) ? new FailedFuture(new h1_2("No analyzer or executor currently set.")) : FutureAdapter.getFuture(new CallbackAdapter(this, executor2, imageProxy, imageAnalysisConsumer));
    }

    public abstract void analyze(ImageProxy imageProxy);

    public abstract void release();

    public abstract ImageProxy wrapImage(ImageReaderProxy imageReaderProxy);
}
