/*
 * Base type for the drawable figures. It holds selection, hiding, creation time and the grey
 * dashed selection outline, and gives default hooks that do nothing or return neutral values; copy
 * returns the figure itself. The dash pattern lives in one static effect, which each selected
 * figure rebuilds with its own phase while drawing.
 */
package app.figure2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;

import java.io.Serializable;

abstract public class Figure implements Serializable {

    public static ComposePathEffect dashEffect;
    public static float dashSpeed = 2.0f;
    public transient float dashPhase;
    public boolean selected = false;
    public boolean hidden = false;
    public long createdTime = System.currentTimeMillis();
    public SerialPaint outlinePaint;

    public Figure() {

        outlinePaint = new SerialPaint();
        outlinePaint.setColor(Color.GRAY);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(5);
    }

    /**
     * Replaces the shared effect with dashes 10 on and 5 off and corners rounded by 15. Drawing
     * with a rising phase makes the dashes crawl.
     */
    public static void initDashEffect(float phase) {

        CornerPathEffect cornerPathEffect = new CornerPathEffect(15);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 5, 10, 5}, phase);
        dashEffect = new ComposePathEffect(cornerPathEffect, dashPathEffect);
    }

    public void moveHandle(float x, float y, int index) {
    }

    public void draw(Canvas canvas, float scale) {
    }

    public Figure copy(boolean changeLock) {
        return this;
    }

    public Point getCenter() {
        return new Point(0, 0);
    }

    public int handleAt(float x, float y) {
        return -1;
    }

    public boolean containsPoint(int x, int y) {
        return false;
    }

    public void translate(int x, int y) {
    }

    public void start(float x, float y, int size, int color) {

    }

    public void dragTo(float x, float y) {
    }

    public void continueTo(float x, float y) {
    }

    public void scale(float scaleX, float scaleY) {
        // The width becomes 3 when scaling would shrink it and 5 otherwise: width 5 with scaleY
        // 0.5 gives 3, and with scaleY 2 gives 5.
        outlinePaint.setStrokeWidth(outlinePaint.getStrokeWidth() * scaleY < outlinePaint.getStrokeWidth() ? 3 : 5);
    }
}
