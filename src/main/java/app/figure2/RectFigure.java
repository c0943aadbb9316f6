/*
 * Draws a half-transparent filled rectangle spanned by two stored points: (cornerX, cornerY), set
 * by start, and (oppositeX, oppositeY), moved by dragTo and continueTo. draw orders those points
 * into the Rect held in bounds.value, which containsPoint then tests. Four corner handles appear
 * on the first selected draw. moveHandle moves one corner together with the two handles that share
 * its x or y, while translate and scale reposition all four.
 */
package app.figure2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

final public class RectFigure extends Figure {

    /**
     * The press point. It need not be the top-left once dragged, because draw sorts the two
     * points.
     */
    public float cornerX;
    public float cornerY;
    public Variant bounds;
    public float oppositeX = 1.0f;
    public float oppositeY = 1.0f;
    /**
     * Sizes the Variant built in start.
     */
    public float defaultWidth = 70.0f;
    public float defaultHeight = 50.0f;
    public int fillColor;

    /**
     * Transient, so they are null after deserialization or copy until a selected draw recreates
     * them at indices 1 to 4.
     */
    public transient CircleHandle handleTopRight;
    public transient CircleHandle handleBottomRight;
    public transient CircleHandle handleTopLeft;
    public transient CircleHandle handleBottomLeft;

    /**
     * Also transient; draw rebuilds it with the constructor's settings when it is null.
     */
    public transient ShapeDrawable drawable;

    public RectFigure(int color) {

        fillColor = color;
        bounds = new Variant(0);
        drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setColor(fillColor);
        // Alpha 127 makes the fill about half transparent while keeping the colour.
        drawable.getPaint().setAlpha(127);
        drawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        drawable.getPaint().setStrokeWidth(3);
        outlinePaint.setStrokeWidth(3);
    }

    @Override
    public final void moveHandle(float x, float y, int index) {

        if (handleTopLeft == null || handleTopRight == null || handleBottomLeft == null || handleBottomRight == null)
            return;

        // Each handle owns one x and one y of the two stored points, and the neighbours that share
        // them move too. Dragging index 3 to (80,60) sets oppositeX to 80 and oppositeY to 60,
        // moves the top-right handle's x and moves the bottom-left handle's y.
        if (handleTopLeft.index == index) {
            cornerX = x;
            cornerY = y;
            handleTopLeft.centerX = x;
            handleTopLeft.centerY = y;
            handleTopRight.centerY = y;
            handleBottomLeft.centerX = x;
        } else if (handleTopRight.index == index) {
            oppositeX = x;
            cornerY = y;
            handleTopRight.centerX = x;
            handleTopRight.centerY = y;
            handleTopLeft.centerY = y;
            handleBottomRight.centerX = x;
        } else if (handleBottomRight.index == index) {
            oppositeX = x;
            oppositeY = y;
            handleBottomRight.centerX = x;
            handleBottomRight.centerY = y;
            handleTopRight.centerX = x;
            handleBottomLeft.centerY = y;
        } else if (handleBottomLeft.index == index) {
            cornerX = x;
            oppositeY = y;
            handleBottomLeft.centerX = x;
            handleBottomLeft.centerY = y;
            handleTopLeft.centerX = x;
            handleBottomRight.centerY = y;
        }
    }

    @Override
    public final void draw(Canvas canvas, float scale) {

        // Order the corners so the bounds rect is not inverted
        boolean invertX = cornerX - oppositeX < 0;
        boolean invertY = cornerY - oppositeY < 0;

        // Every branch yields left <= right and top <= bottom. Corner (50,10) with opposite
        // (10,40) takes the last branch and gives (10,10,50,40), and corner (10,40) with opposite
        // (50,10) takes the middle branch and gives the same.
        if (!invertX && !invertY)
            ((Rect) bounds.value).set((int) oppositeX, (int) oppositeY, (int) cornerX, (int) cornerY);
        else if (invertX)
            ((Rect) bounds.value).set((int) cornerX, (invertY ? (int) cornerY : (int) oppositeY), (int) oppositeX, (invertY ? (int) oppositeY : (int) cornerY));
        else
            ((Rect) bounds.value).set((int) oppositeX, (int) cornerY, (int) cornerX, (int) oppositeY);

        if (drawable == null) {
            drawable = new ShapeDrawable(new RectShape());
            drawable.getPaint().setColor(fillColor);
            drawable.getPaint().setAlpha(127);
            drawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            drawable.getPaint().setStrokeWidth(3);
        }

        // The drawable is positioned from the freshly ordered bounds on every call.
        drawable.setBounds((Rect) bounds.value);
        drawable.draw(canvas);
        if (selected) {

            if (handleTopRight == null || handleBottomRight == null || handleTopLeft == null || handleBottomLeft == null) {
                // Handles sit at the raw stored points, so after a drag up or left the handle
                // called top-left is not at the top-left.
                handleTopLeft = new CircleHandle(cornerX, cornerY, 1);
                handleTopRight = new CircleHandle(oppositeX, cornerY, 2);
                handleBottomRight = new CircleHandle(oppositeX, oppositeY, 3);
                handleBottomLeft = new CircleHandle(cornerX, oppositeY, 4);
            }

            initDashEffect(dashPhase);
            dashPhase += dashSpeed;
            outlinePaint.setPathEffect(dashEffect);
            // The outline gets thinner as scale grows: scale 2 gives 2.5.
            outlinePaint.setStrokeWidth(5.0f / scale);
            canvas.drawRect((Rect) bounds.value, outlinePaint);

            handleTopRight.draw(canvas, scale);
            handleBottomRight.draw(canvas, scale);
            handleTopLeft.draw(canvas, scale);
            handleBottomLeft.draw(canvas, scale);
        }
    }

    @Override
    public final Figure copy(boolean changeLock) {

        // Field values are copied, but outlinePaint, bounds and drawable are the same objects as
        // here. A draw of either figure therefore rewrites the shared Rect, and paint changes on
        // the drawable show in both.
        RectFigure f = new RectFigure(fillColor);

        f.hidden = changeLock;
        f.createdTime = createdTime;
        f.cornerX = cornerX;
        f.cornerY = cornerY;

        f.fillColor = fillColor;
        f.oppositeX = oppositeX;
        f.oppositeY = oppositeY;
        f.outlinePaint = outlinePaint;
        f.selected = selected;

        f.defaultHeight = defaultHeight;
        f.bounds = bounds;
        f.drawable = drawable;
        f.defaultWidth = defaultWidth;

        return f;
    }

    @Override
    public final Point getCenter() {
        // Midpoint of the two stored points, truncated to ints; their order does not matter.
        return new Point((int) ((cornerX + oppositeX) / 2), (int) ((cornerY + oppositeY) / 2));
    }

    @Override
    public final int handleAt(float x, float y) {

        if (handleTopRight == null || handleBottomRight == null || handleTopLeft == null || handleBottomLeft == null) {
            return -1;
        }

        // Handles are checked top-right, bottom-right, top-left, bottom-left, and where handles
        // overlap the first in this order wins.
        if (handleTopRight.hitTest(x, y)) {
            return handleTopRight.index;
        }

        if (handleBottomRight.hitTest(x, y)) {
            return handleBottomRight.index;
        }

        if (handleTopLeft.hitTest(x, y)) {
            return handleTopLeft.index;
        }

        if (handleBottomLeft.hitTest(x, y)) {
            return handleBottomLeft.index;
        }

        return -1;
    }

    @Override
    public final boolean containsPoint(int x, int y) {

        // Tests the Rect as of the last draw, so a move made since then counts only after the next
        // draw. Rect.contains excludes the right and bottom edges.
        return ((Rect) bounds.value).contains(x, y);
    }

    @Override
    public final void translate(int x, int y) {

        // Moves both stored points; bounds catches up on the next draw.
        cornerX += x;
        cornerY += y;
        oppositeX += x;
        oppositeY += y;

        if (handleTopRight != null && handleBottomRight != null && handleTopLeft != null && handleBottomLeft != null) {

            handleTopLeft.centerX = cornerX;
            handleTopLeft.centerY = cornerY;
            handleTopRight.centerX = oppositeX;
            handleTopRight.centerY = cornerY;
            handleBottomRight.centerX = oppositeX;
            handleBottomRight.centerY = oppositeY;
            handleBottomLeft.centerX = cornerX;
            handleBottomLeft.centerY = oppositeY;
        }
    }

    @Override
    public final void start(float x, float y, int size, int color) {

        fillColor = color;
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAlpha(127);
        // Both points start at the press point, so the rect is empty until dragTo moves the
        // opposite point.
        bounds = new Variant((int) x, (int) y, (int) defaultWidth, (int) defaultHeight);
        cornerX = x;
        cornerY = y;
        oppositeX = x;
        oppositeY = y;
    }

    @Override
    public final void dragTo(float x, float y) {

        oppositeX = x;
        oppositeY = y;
    }

    @Override
    public final void continueTo(float x, float y) {

        oppositeX = x;
        oppositeY = y;
    }

    @Override
    public final void scale(float scaleX, float scaleY) {

        // Both points scale about the origin: corner (10,20) with factors 2 and 3 becomes (20,60).
        cornerX *= scaleX;
        cornerY *= scaleY;
        oppositeX *= scaleX;
        oppositeY *= scaleY;

        outlinePaint.setStrokeWidth(5.0f / oppositeY);

        if (handleTopRight != null && handleBottomRight != null && handleTopLeft != null && handleBottomLeft != null) {

            handleTopLeft.centerX = cornerX;
            handleTopLeft.centerY = cornerY;
            handleTopRight.centerX = oppositeX;
            handleTopRight.centerY = cornerY;
            handleBottomRight.centerX = oppositeX;
            handleBottomRight.centerY = oppositeY;
            handleBottomLeft.centerX = cornerX;
            handleBottomLeft.centerY = oppositeY;

            // Handle radii follow scaleY only.
            handleTopRight.updateRadius(scaleY);
            handleBottomRight.updateRadius(scaleY);
            handleTopLeft.updateRadius(scaleY);
            handleBottomLeft.updateRadius(scaleY);
        }
    }

    @Override
    public final String toString() {

        return "Figure:  Rect" +
                cornerX +
                ", " +
                cornerY +
                ", " +
                oppositeX +
                ", " +
                oppositeY;
    }
}
