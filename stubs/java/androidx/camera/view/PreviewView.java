package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import holders.Storage;

/**
 * Stand-in for CameraX PreviewView (CameraX is not served): shows the stand-in camera's frames in
 * an ImageView. K = its surface provider (R8 name).
 */
public class PreviewView extends FrameLayout {
    public final Storage K = new Storage(13, this);
    /** The active stream-state observer (R8 name). */
    public final java.util.concurrent.atomic.AtomicReference H = new java.util.concurrent.atomic.AtomicReference();
    /** The preview transform (R8 name). */
    public final d_2 F = new d_2();
    private final ImageView frameView;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Storage getSurfaceProvider() {
        return K;
    }

    /** Applies the preview transform (redrawPreview, R8 name): front-camera frames are mirrored. */
    public void a() {
        frameView.setScaleX(F.e ? -1f : 1f);
    }

    /** Shows one frame; called from any thread. */
    public void showFrame(Bitmap frame) {
        post(() -> frameView.setImageBitmap(frame));
    }
}
