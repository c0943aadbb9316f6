/*
 * Holds a freehand stroke. start moves to the press point, dragTo appends smoothed curve pieces,
 * continueTo appends straight lines, and draw strokes the path with round caps and rounded
 * corners, adding a dashed outline when selected. lastX/lastY track the last dragged point and
 * also serve as the figure's center.
 */
package app.figure2;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;

final public class PathFigure extends Figure {

    public float lastX;
    public float lastY;

    public SegmentPath path = new SegmentPath();

    public SerialPaint paint;

    public PathFigure(int width, int color) {

        paint = new SerialPaint();

        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Rounds the corners between segments by radius 15 when drawing.
        paint.setPathEffect(new CornerPathEffect(15));
        paint.setStrokeWidth(width);
    }

    @Override
    public final void draw(Canvas canvas, float scale)  {

        canvas.drawPath(path, paint);
        if (selected) {

            initDashEffect(dashPhase);
            dashPhase += dashSpeed;
            // The outline gets thinner as scale grows: scale 2 gives 2.5.
            outlinePaint.setStrokeWidth(5.0f / scale);

            outlinePaint.setPathEffect(dashEffect);

            canvas.drawPath(path, outlinePaint);

        }
    }

    @Override
    public final Figure copy(boolean changeLock) {

        // The copy gets its own paint but the same path object, so later edits to either path show
        // in both.
        PathFigure figure = new PathFigure((int) paint.getStrokeWidth(), paint.getColor());

        figure.hidden = changeLock;
        figure.createdTime = createdTime;
        figure.lastX = lastX;
        figure.lastY = lastY;
        figure.outlinePaint = outlinePaint;
        figure.selected = selected;

        figure.paint = new SerialPaint(paint);
        figure.path = path;

        return figure;
    }

    @Override
    public final Point getCenter() {
        // Returns the last dragged point, not the middle of the stroke.
        return new Point((int) lastX, (int) lastY);
    }

    @Override
    public final boolean containsPoint(int x, int y) {

        // The region is the area the stroke covers as drawn, so a point on an open stroke counts.
        android.graphics.Path stroke = new android.graphics.Path();
        paint.getFillPath(path, stroke);
        RectF r = new RectF();
        stroke.computeBounds(r, true);
        Region region = new Region();
        Region clip = new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
        region.setPath(stroke, clip);
        return region.contains(x, y);
    }

    @Override
    public final void translate(int x, int y) {

        Matrix matrix = new Matrix();

        RectF rectF = new RectF();
        path.computeBounds(rectF, true);

        matrix.setTranslate(x, y);

        path.transform(matrix);
        path.translate(x,y);

        lastX += x;
        lastY += y;
    }

    @Override
    public final void start(float x, float y, int size, int color) {

        paint.setColor(color);
        // The stroke is two thirds of size: size 9 gives 6.
        paint.setStrokeWidth(size / 1.5f);
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public final void dragTo(float x, float y) {

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 0 || dy >= 0) {
            // This draws a curve with the old point as control, ending halfway to the new one.
            // From last (0,0) to new (10,4) it gives quadTo(0,0, 5,2), then a straight line on to
            // (10,4), from which the next call's curve starts.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
        path.lineTo(lastX, lastY);
    }

    @Override
    public final void continueTo(float x, float y) {
        // lastX/lastY stay unchanged, so getCenter and the next dragTo still use the older point.
        path.lineTo(x, y);
    }

    @Override
    public final void scale(float scaleX, float scaleY) {

        super.scale(scaleX, scaleY);

        Matrix matrix = new Matrix();

        RectF rectF = new RectF();
        path.computeBounds(rectF, true);

        //Scale the path
        matrix.setScale(scaleX, scaleY);
        path.transform(matrix);
        path.scale(scaleX, scaleY);

        //Scale the stroke and the last point
        paint.setStrokeWidth(paint.getStrokeWidth() * scaleY);

        outlinePaint.setStrokeWidth(5 / scaleY);
        // The last point scales about the origin, like the path.
        lastX *= scaleX;
        lastY *= scaleY;
    }

    @Override
    public final String toString() {

        return "Figure:  Path = " +
                path.toString() +
                " " +
                paint.getStrokeWidth();
    }
}
