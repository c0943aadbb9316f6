/*
 * Draws one string with its baseline at (posX, posY). When the figure is selected, it also draws a
 * dashed outline and one circle handle centred under the text; dragging that handle vertically
 * resizes the font. The text box is rebuilt each time it is needed: its width comes from
 * getTextBounds, and its top and bottom come from the paint's ascent and descent around the
 * baseline. The handle is created lazily on the first selected draw. translate, scale and
 * moveHandle move it only when it already exists.
 */
package app.figure2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

/** @noinspection unused*/
public final class TextFigure extends Figure {

    public SerialPaint paint;
    public float posX;
    public float posY;

    public float textTop;  // the y value of the top of the text bounds, as measured in moveHandle()
    /**
     * Transient, so it is null after deserialization and in copies; the next selected draw creates
     * it again.
     */
    public transient CircleHandle handle;
    public String text = "";

    public TextFigure(int fontSize, int color) {
        paint = new SerialPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final String toString() {
        return "Figure: " + " Text " + this.createdTime + " coord= " + posX + "," + posY + ",size=" + paint.getTextSize() + "val=" + text;
    }

    /**
     * Clears any previous text, so the figure starts empty at the given baseline.
     */
    @Override
    public final void start(float posX, float posY, int fontSize, int colorValue) {
        paint.setColor(colorValue);
        paint.setTextSize(fontSize);
        this.posY = posY;
        this.posX = posX;
        text = "";
    }

    @Override
    public final void draw(Canvas canvas, float scale) {
        canvas.drawText(text, posX, posY, paint);

        if (selected) {
            initDashEffect(dashPhase);
            // Advanced on each selected draw, so the next frame builds its dash effect from a new
            // phase.
            dashPhase += dashSpeed;
            outlinePaint.setPathEffect(dashEffect);
            // Divided by scale so the outline keeps a constant on-screen width on a zoomed canvas.
            outlinePaint.setStrokeWidth(5/scale);

            Rect r = new Rect();
            // The end index is text.length(), so only the original characters are measured, not
            // the appended "==".
            paint.getTextBounds(text + "==", 0, text.length(), r);
            // Ascent is negative. With posY 100, ascent -37 and descent 10, the box runs from y 63
            // to y 110.
            r = new Rect((int)posX, (int)(posY + paint.ascent()), (int)(posX + r.width()), (int)(posY+ paint.descent()));

            // Created once, at the horizontal middle of the box bottom. Later draws reuse its
            // stored position.
            if (handle == null) {
                handle = new CircleHandle((posX + posX + r.width()) / 2, r.bottom, 1);
            }
            canvas.drawRect(r, outlinePaint);
            handle.draw(canvas, scale);
        }
    }

    @Override
    public final Point getCenter() {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        r = new Rect((int)posX, (int)(posY + paint.ascent()), (int)(posX + r.width()), (int)(posY + paint.descent()));
        return new Point(r.left, r.top);
    }

    @Override
    public final void moveHandle(float x, float y, int index) {
        // The drag distance below the baseline is added to the text size, and the baseline follows
        // the finger. With posY 100, size 40 and y 110: dy = 10, size 50, posY 110. Dragging above
        // the baseline shrinks the text.
        float dy = y - posY;
        paint.setTextSize(paint.getTextSize() + dy);
        posY += dy;

        Rect r = new Rect();
        paint.getTextBounds(text + "==", 0, text.length(), r);
        r = new Rect((int)posX, (int)(posY + paint.ascent()), (int)(posX + r.width()), (int)(posY + paint.descent()));

        // Remeasured after the size change, so the handle stays under the new, larger or smaller,
        // text.
        if (handle != null) {
            handle.centerX = (posX + posX + r.width()) / 2;
            handle.centerY = r.bottom;
        }

        r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        r = new Rect((int)posX, (int)(posY + paint.ascent()), (int)(posX + r.width()), (int)(posY + paint.descent()));
        Log.v("r2 top = ", r.top + "");
        textTop = r.top;
    }

    @Override
    public final boolean containsPoint(int x, int y) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        r = new Rect((int)posX, (int)(posY + paint.ascent()), (int)(posX + r.width()), (int)(posY + paint.descent()));
        return r.contains(x, y);
    }

    @Override
    public final int handleAt(float x, float y) {
        // Returns -1 when there is no handle yet, which happens until the first selected draw, or
        // when the touch misses.
        if ((handle != null) && (handle.hitTest(x, y))) {
            return handle.index;
        }
        return -1;
    }

    @Override
    public final Figure copy(boolean hidden) {
        TextFigure c = new TextFigure((int)paint.getTextSize(), paint.getColor());
        c.hidden = hidden;
        c.createdTime = createdTime;
        c.posX = posX;
        c.posY = posY;
        // The paint is copied so size and colour edits stay separate. The outline paint is shared
        // by reference, and the handle is left null.
        c.paint = new SerialPaint(paint);
        c.outlinePaint = outlinePaint;
        c.selected = selected;
        c.text = text;
        c.textTop = textTop;
        return c;
    }

    @Override
    public final void translate(int dx, int dy) {
        this.posX += dx;
        this.posY += dy;
        // textTop is shifted along with the baseline, so it stays valid without remeasuring.
        textTop += dy;
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        if (handle != null) {
            r = new Rect((int)posX, (int)(posY + paint.ascent()), (int)(posX + r.width()), (int)(posY + paint.descent()));
            handle.centerX = (posX + posX + r.width()) / 2;
            handle.centerY = r.bottom;
        }
    }

    @Override
    public final void scale(float multiplier, float scaleFactor) {
        // x uses multiplier, while y, textTop and the font size use scaleFactor. With posX 50,
        // posY 100, size 40, multiplier 2 and scaleFactor 1.5, the result is posX 100, posY 150,
        // size 60.
        paint.setTextSize(paint.getTextSize() * scaleFactor);

        posX *= multiplier;
        posY *= scaleFactor;
        textTop *= scaleFactor;
        if (handle != null) {
            Rect r = new Rect();
            paint.getTextBounds(text + "==", 0, text.length(), r);
            r = new Rect((int)posX, (int)(posY + paint.ascent()), (int)(posX + r.width()), (int)(posY + paint.descent()));
            handle.centerX = (posX + posX + r.width()) / 2;
            handle.centerY = r.bottom;
        }
        outlinePaint.setStrokeWidth(5/scaleFactor);
    }
}
