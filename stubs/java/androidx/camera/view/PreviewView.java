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

    /** Shows one frame; called from any thread. */
    public void showFrame(Bitmap frame) {
        post(() -> frameView.setImageBitmap(frame));
    }
}
