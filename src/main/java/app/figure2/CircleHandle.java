/*
 * Draws a round drag handle for a figure and tests whether a touch lands on it. The owner sets
 * centerX and centerY, calls hitTest with touch coordinates and draw on each frame with the
 * current zoom factor. updateRadius picks one of two radius values, depending on whether that
 * factor is below one.
 */
package app.figure2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CircleHandle {

    public float centerX;
    public float centerY;
    /**
     * Returned by TextFigure.handleAt when this handle is hit, so the owner can tell which handle
     * is being dragged.
     */
    public final int index;

    public final Paint fillPaint;
    public final Paint strokePaint;
    public int radius = 16;

    public CircleHandle(float centerX, float centerY, int index) {
        this.index = index;
        this.centerX = centerX;
        this.centerY = centerY;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFF0000);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * The hit area is a square, not a circle, and Rect.contains excludes the right and bottom
     * edges. For a centre at (100,100) with radius 16, x from 74 to 125 hits and x = 126 misses.
     */
    public final boolean hitTest(final float x, final float y) {
        // the touch area extends 10 pixels beyond the circle's radius
        final Rect r = new Rect((int)(centerX - radius - 10), (int)(centerY - radius - 10), (int)(centerX + radius + 10), (int)(centerY + radius + 10));
        return r.contains((int)x, (int)y);
    }

    public final void draw(final Canvas canvas, final float scaleFactor) {
        // Every size is divided by scaleFactor, so on a canvas scaled by that factor the handle
        // keeps the same on-screen size. The white circle goes first and the red fill, 3 units
        // smaller, goes on top, which leaves a white ring.
        strokePaint.setShadowLayer(4/scaleFactor, 0, 2/scaleFactor, 0xFF000000);
        canvas.drawCircle(centerX, centerY, radius / scaleFactor, strokePaint);
        canvas.drawCircle(centerX, centerY, (radius - 3) / scaleFactor, fillPaint);
    }

    public final void updateRadius(float scaleFactor) {
        // For a positive radius the test is true exactly when scaleFactor < 1. For example, 16 *
        // 0.5 = 8 < 16 gives 13.
        radius = radius * scaleFactor < radius ? 13 : 16;
    }
}
