package overlay;

import android.graphics.Canvas;

import com.google.mlkit.vision.demo.GraphicOverlay;

/**
 * A graphic drawn on a GraphicOverlay (the ML Kit sample's GraphicOverlay.Graphic); maps image
 * coordinates to view coordinates.
 */
public abstract class OverlayGraphic {
    public final GraphicOverlay overlay;

    protected OverlayGraphic(GraphicOverlay overlay) {
        this.overlay = overlay;
    }

    public abstract void draw(Canvas canvas);

    public float scale(float imagePixel) {
        return imagePixel * overlay.scaleFactor;
    }

    public float translateX(float x) {
        return overlay.isImageFlipped
                ? overlay.getWidth() - (scale(x) - overlay.postScaleWidthOffset)
                : scale(x) - overlay.postScaleWidthOffset;
    }

    public float translateY(float y) {
        return scale(y) - overlay.postScaleHeightOffset;
    }
}
