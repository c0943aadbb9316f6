package camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX SurfaceRequest (CameraX is not served): the provider answers with a
 * Surface (b = provideSurface) or a frame consumer; the stand-in camera's frames are shown on it.
 */
public final class PreviewSurfaceRequest {
    public final Size resolution;
    private volatile java.util.function.Consumer<Bitmap> output;
    private volatile boolean cancelled;

    public PreviewSurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public void provideSurface(java.util.function.Consumer<Bitmap> output) {
        this.output = output;
    }

    /** Frames are drawn on surface until the request ends; then resultListener gets the surface. */
    public void b(Surface surface, Executor executor, Consumer<Object> resultListener) {
        provideSurface(frame -> {
            if (!surface.isValid()) {
                willNotProvideSurface();
                executor.execute(() -> resultListener.accept(surface));
                return;
            }
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            surface.unlockCanvasAndPost(canvas);
        });
    }

    public boolean willNotProvideSurface() {
        cancelled = true;
        output = null;
        return true;
    }

    public void show(Bitmap frame) {
        java.util.function.Consumer<Bitmap> target = output;
        if (!cancelled && target != null && frame != null) {
            target.accept(frame);
        }
    }
}
