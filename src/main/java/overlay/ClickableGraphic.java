/*
 * Draws one barcode as a white outlined box with its raw value below it, and tells whether a tap
 * point falls inside that box. viewRect maps the image-space bounding box through OverlayGraphic's
 * translate methods. Both draw and contains use viewRect, so the drawn box and the hit area stay
 * the same.
 */
package overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.mlkit.vision.demo.GraphicOverlay;

import barcode.Barcode;

/**
 * A barcode's box and value on the overlay (the ML Kit sample's BarcodeGraphic); a tap inside the
 * box selects it.
 */
public final class ClickableGraphic extends OverlayGraphic {
    public final Barcode info;
    private final Paint rectPaint = new Paint();
    private final Paint textPaint = new Paint();

    public ClickableGraphic(GraphicOverlay overlay, Barcode info) {
        super(overlay);
        this.info = info;
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(54.0f);
    }

    /** The box in view coordinates, or null without a bounding box. */
    public RectF viewRect() {
        Rect box = info.getBoundingBox();
        if (box == null) {
            return null;
        }
        // With a flipped image, translateX mirrors, so left can land right of right: with a width
        // of 1000, scale 1 and no offset, a box from 100 to 300 maps to 900 and 700, and min and
        // max give the rect 700..900.
        float x0 = translateX(box.left);
        float x1 = translateX(box.right);
        return new RectF(Math.min(x0, x1), translateY(box.top), Math.max(x0, x1), translateY(box.bottom));
    }

    public boolean contains(float x, float y) {
        RectF rect = viewRect();
        return rect != null && rect.contains(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = viewRect();
        if (rect == null) {
            return;
        }
        canvas.drawRect(rect, rectPaint);
        // The text baseline sits one text size (54 px) below the box's bottom edge, starting at
        // its left.
        canvas.drawText(info.getRawValue(), rect.left, rect.bottom + textPaint.getTextSize(), textPaint);
    }
}
