/*
 * Feeds camera frames to a subclass's detector and draws the results on an overlay. process turns
 * each frame into a bitmap and calls detectInImage. A listener on the main-thread executor then
 * closes the frame and passes the outcome either to a TaggedCallback or to onSuccess. close sets a
 * flag that stops both new frames and results still pending.
 */
package vision;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.google.mlkit.vision.demo.GraphicOverlay;

import java.util.List;
import java.util.concurrent.Executor;

import app.background.TaggedCallback;
import app.camera.analysis.ImageProxy;
import app.image.ImageWrapper;
import scanning.ScanException;
import tasks.PendingTask;

/**
 * Runs a detector on camera frames and draws the results (the ML Kit sample's VisionProcessorBase).
 * Results and failures are handled on the main thread; the frame is closed when detection ends.
 */
public abstract class FrameProcessor {
    public final Executor executor;
    /**
     * Volatile because close sets it, while process and the main-thread listener read it.
     */
    public volatile boolean isShutdown;

    protected FrameProcessor(Context context) {
        executor = ContextCompat.getMainExecutor(context);
    }

    public void process(ImageProxy image, GraphicOverlay graphicOverlay) throws ScanException {
        if (isShutdown) {
            image.close();
            return;
        }
        Bitmap bitmap = image.toBitmap();
        if (bitmap == null) {
            // The frame is closed here because no completion listener exists yet to close it.
            image.close();
            throw new ScanException("Unsupported frame: no image data");
        }
        PendingTask task = detectInImage(new ImageWrapper(bitmap));
        TaggedCallback failureListener = new TaggedCallback(this, 6, graphicOverlay);
        task.addOnCompleteListener(executor, done -> {
            image.close();
            if (isShutdown) {
                return;
            }
            if (!done.isSuccessful()) {
                failureListener.onFailure(done.getException());
                return;
            }
            // The overlay is cleared first, so it shows only this frame's results.
            graphicOverlay.clear();
            onSuccess((List) done.getResult(), graphicOverlay);
            graphicOverlay.postInvalidate();
        });
    }

    public void close() {
        isShutdown = true;
    }

    protected abstract PendingTask detectInImage(ImageWrapper image);

    protected abstract void onSuccess(List results, GraphicOverlay graphicOverlay);
}
