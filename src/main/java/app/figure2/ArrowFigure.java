/*
 * Draws and edits an arrow: a straight shaft from the tail (startX, startY) to baseX/baseY, and a
 * filled triangle whose tip is (pointerX, pointerY), mirrored in endX/endY. updateHead rebuilds
 * arrowPath and the base from the tail, the tip and headLength, and draw reruns it on each call.
 * Creation calls start, then dragTo moves only the tip. The two end handles exist only after a
 * selected draw; until then moveHandle ignores input and handleAt returns -1.
 */
package app.figure2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;

final public class ArrowFigure extends Figure {

    /**
     * Head length at size 35; start scales headLength from it.
     */
    public int maxHeadLength = 50;
    /**
     * Length of the head along the shaft; each back corner also sits this far from the axis.
     */
    public int headLength = 30;

    public float startX;
    public float startY;
    public float endX;
    public float endY;
    /**
     * Midpoint of the head's back edge, where the shaft stops.
     */
    public float baseX;
    public float baseY;
    public float pointerX;
    public float pointerY;

    public SegmentPath arrowPath = new SegmentPath();

    public SerialPaint strokePaint;
    public SerialPaint fillPaint;

    /**
     * Transient, so they are null after deserialization or copy until a selected draw makes them
     * with indices 1 and 2.
     */
    public transient CircleHandle startHandle;
    public transient CircleHandle endHandle;

    public ArrowFigure(int color) {
        strokePaint = new SerialPaint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3.0f);

        fillPaint = new SerialPaint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(3.0f);
        // The later FILL style wins, so the head is drawn filled.
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void moveHandle(float x, float y, int index) {

        if (startHandle == null || endHandle == null)
            return;

        // The tip stays put, and the head is rebuilt because its direction depends on the tail.
        if (startHandle.index == index) {
            startX = x;
            startY = y;
            startHandle.centerX = x;
            startHandle.centerY = y;
            updateHead(pointerX, pointerY);
        } else if (endHandle.index == index) {
            updateHead(x, y);
            endX = x;
            endY = y;
            endHandle.centerX = x;
            endHandle.centerY = y;
        }
    }

    @Override
    public final void draw(Canvas canvas, float scale) {
        canvas.drawLine(startX, startY, baseX, baseY, strokePaint);
        // The shaft above uses the base from the previous rebuild; this rebuild keeps arrowPath in
        // step with the current tail, tip and headLength.
        updateHead(pointerX, pointerY);
        canvas.drawPath(arrowPath, fillPaint);
        if (selected) {

            if (startHandle == null || endHandle == null ) {
                startHandle = new CircleHandle(startX, startY, 1);
                endHandle = new CircleHandle(endX, endY, 2);
            }

            initDashEffect(dashPhase);
            dashPhase += dashSpeed;
            outlinePaint.setPathEffect(dashEffect);
            // The outline gets thinner as scale grows: scale 2 gives 2.5.
            outlinePaint.setStrokeWidth(5.0f / scale);

            Path p = new Path();
            p.moveTo(startX, startY);
            p.lineTo(endX, endY);
            canvas.drawPath(p, outlinePaint);

            startHandle.draw(canvas, scale);
            endHandle.draw(canvas, scale);
        }
    }

    /**
     * The copy takes hidden from changeLock. Its paints are new SerialPaint objects and arrowPath
     * is its own copy, but outlinePaint is the same object as here, so in-place changes to it show
     * in both.
     * Handles are not copied and are recreated on the copy's first selected draw.
     */
    @Override
    public final Figure copy(boolean changeLock) {

        float strokeWidth = strokePaint.getStrokeWidth();
        // The constructor's paints are replaced below with copies that keep width and style.
        ArrowFigure f = new ArrowFigure(strokePaint.getColor());
        f.createdTime = createdTime;
        f.hidden = changeLock;

        f.startX = startX;
        f.startY = startY;
        f.pointerX = pointerX;
        f.pointerY = pointerY;

        f.outlinePaint = outlinePaint;
        f.selected = selected;

        f.baseX = baseX;
        f.baseY = baseY;
        f.maxHeadLength = maxHeadLength;
        f.strokePaint = new SerialPaint(strokePaint);
        f.fillPaint = new SerialPaint(fillPaint);

        f.endX = endX;
        f.endY = endY;
        f.arrowPath.set(arrowPath);
        f.headLength = headLength;

        return f;
    }

    @Override
    public final Point getCenter() {
        // The casts truncate toward zero: ends (0,0) and (5,3) give (2,1).
        return new Point((int) ((startX + endX) / 2), (int) ((startY + endY) / 2));
    }

    @Override
    public final int handleAt(float x, float y) {

        if (startHandle == null || endHandle == null)
            return -1;

        // The tail handle is tested first, so it wins where the two handles overlap.
        if (startHandle.hitTest(x, y))
            return startHandle.index;
        else if (endHandle.hitTest(x, y))
            return endHandle.index;
        return -1;
    }

    @Override
    public final boolean containsPoint(int x, int y) {

        // Head test: the triangle as a region, clipped to its bounds cut to ints.
        RectF r = new RectF();
        arrowPath.computeBounds(r, true);
        Region region = new Region();
        Region clip = new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);

        region.setPath(arrowPath, clip);
        if (region.contains(x, y))
            return true;

        // Shaft test: the box spanned by tail and base, not the line itself. An exactly level or
        // upright shaft gives an empty box, which RectF.contains always rejects, so only the head
        // counts then.
        r = new RectF();
        Path segment = new Path();
        segment.moveTo(startX, startY);
        segment.lineTo(baseX, baseY);
        segment.computeBounds(r, true);

        return r.contains(x, y);
    }

    @Override
    public final void translate(int dx, int dy) {

        Matrix matrix = new Matrix();

        RectF rectF = new RectF();
        arrowPath.computeBounds(rectF, true);

        matrix.setTranslate(dx, dy);

        arrowPath.transform(matrix);
        arrowPath.translate(dx, dy);

        startX += dx;
        startY += dy;
        endX += dx;
        endY += dy;
        baseX += dx;
        baseY += dy;
        pointerX += dx;
        pointerY += dy;

        if (startHandle != null && endHandle != null) {

            startHandle.centerX = startX;
            startHandle.centerY = startY;
            endHandle.centerX = endX;
            endHandle.centerY = endY;
        }
    }

    @Override
    public final void start(float x, float y, int size, int color) {

        strokePaint.setColor(color);
        // Integer arithmetic with maxHeadLength 50: size 35 gives 50, size 7 gives 10 and size 10
        // gives 14.
        headLength = maxHeadLength * size / 35;
        strokePaint.setStrokeWidth(size);
        fillPaint.setStrokeWidth(size);
        fillPaint.setStyle(Paint.Style.FILL);

        arrowPath.moveTo(x, y);
        startX = x;
        startY = y;
        pointerX = x;
        pointerY = y;
        baseX = x;
        baseY = y;
    }

    @Override
    public final void dragTo(float x, float y) {
        updateHead(x, y);
    }

    @Override
    public final void scale(float scaleX, float scaleY) {

        super.scale(scaleX, scaleY);

        Matrix matrix = new Matrix();

        RectF rectF = new RectF();
        arrowPath.computeBounds(rectF, true);

        //Scale the arrowPath
        matrix.setScale(scaleX, scaleY);
        arrowPath.transform(matrix);
        arrowPath.scale(scaleX, scaleY);

        //Scale all the x and y coordinates
        endX *= scaleX;
        pointerX *= scaleX;
        endY *= scaleY;
        pointerY *= scaleY;

        // Paint widths follow scaleY only.
        fillPaint.setStrokeWidth(fillPaint.getStrokeWidth() * scaleY);
        strokePaint.setStrokeWidth(strokePaint.getStrokeWidth() * scaleY);
        startX *= scaleX;
        startY *= scaleY;
        baseX *= scaleX;
        baseY *= scaleY;
        // headLength is an int, so this truncates: 35 * 0.9 = 31.5 becomes 31.
        headLength *= scaleY;

        if (startHandle != null && endHandle != null) {

            startHandle.centerX = startX;
            startHandle.centerY = startY;
            endHandle.centerX = endX;
            endHandle.centerY = endY;

            startHandle.updateRadius(scaleY);
            endHandle.updateRadius(scaleY);
        }

        outlinePaint.setStrokeWidth(5.0f / pointerY);
    }

    // Rebuilds the arrow head triangle with its tip at the given point
    public final void updateHead(float xTip, float yTip) {

        arrowPath.reset();

        pointerX = xTip;
        pointerY = yTip;

        float dx = xTip - startX;
        float dy = yTip - startY;

        float arrowWidth = 1f;
        float lengthRatio;

        // The ratio is taken only when headLength is below dist, so it stays at most 1. A zero
        // dist, with the tip on the tail, is never divided by while headLength is not negative.
        float dist = (float) Math.sqrt(dx * dx + dy * dy);

        if (headLength < dist) {
            lengthRatio = headLength / dist;
        } else {
            lengthRatio = 1f;
        }

        // The back corners sit lengthRatio of the way back from the tip and are pushed sideways
        // along (dy, -dx) by the same ratio. Tail (0,0), tip (100,0), headLength 30: ratio 0.3,
        // corners (70,-30) and (70,30), base (70,0). With ratio 1 the back edge runs through the
        // tail.
        float headX1 = startX + ((1f - lengthRatio) * dx) + (arrowWidth * dy * lengthRatio);
        float headY1 = startY + ((1f - lengthRatio) * dy) - (arrowWidth * dx * lengthRatio);

        float headX2 = startX + ((1f - lengthRatio) * dx) - (arrowWidth * dy * lengthRatio);
        float headY2 = startY + ((1f - lengthRatio) * dy) + (arrowWidth * dx * lengthRatio);

        endX = xTip;
        endY = yTip;

        arrowPath.moveTo(headX1, headY1);
        arrowPath.lineTo(xTip, yTip);
        arrowPath.lineTo(headX2, headY2);
        arrowPath.lineTo(headX1, headY1);

        baseX = (headX1 + headX2) / 2;
        baseY = (headY1 + headY2) / 2;
    }

    @Override
    public final String toString() {
        return "Figure:  Arrow " + startX + "," + startY;
    }
}
