/*
 * Captures a handwritten signature. Touches grow a smoothed quadratic path with a circular cursor
 * at the finger, and on lift the finished stroke is painted into an offscreen bitmap that keeps
 * every earlier stroke. onDraw layers a white fill, that bitmap, the stroke in progress and the
 * cursor. The bitmap and its canvas are created in onSizeChanged, so both touch handling and
 * drawing depend on the view having been sized first.
 */
package com.zalnolin.touchpoint.controls.forms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureGatherView extends View implements View.OnTouchListener {

    public Bitmap bitmap;
    /**
     * Last accepted touch point; it becomes the control point of the next quadratic segment.
     */
    public float lastX, lastY;
    public final Path strokePath;
    public Canvas canvas;
    public final Paint bitmapPaint;
    public final Paint circlePaint;
    public final Path cursorPath;
    public final Paint strokePaint;

    /**
     * Starts true and is cleared on the first ACTION_DOWN; nothing in this class sets it back.
     */
    public boolean isFirstStroke = true;

    public SignatureGatherView(final Context context, final AttributeSet attr) {
        super(context, attr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);

        strokePath = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        circlePaint = new Paint();
        cursorPath = new Path();

        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLACK);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.MITER);
        circlePaint.setStrokeWidth(4f);

        // Define stroke specifics
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(7);
    }

    /**
     * Movement threshold in pixels on either axis; smaller moves are ignored so jitter does not
     * add segments.
     */
    private static final float kStrokePathWidth = 4.0f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isFirstStroke = false;

                strokePath.reset();
                strokePath.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = Math.abs(x - lastX);
                final float dy = Math.abs(y - lastY);
                // From a last point of (10,10), a move to (13,12) is skipped; a move to (16,12)
                // adds a curve controlled by (10,10) and ending at the midpoint (13,11).
                if (dx >= kStrokePathWidth || dy >= kStrokePathWidth) {
                    strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    cursorPath.reset();
                    cursorPath.addCircle(lastX, lastY, 25f, Path.Direction.CW);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Each curve ends at a midpoint, so this line closes the gap to the last accepted
                // point.
                strokePath.lineTo(lastX, lastY);
                cursorPath.reset();

                // This canvas is the bitmap's canvas from onSizeChanged, not onDraw's parameter,
                // so the stroke becomes permanent.
                canvas.drawPath(strokePath, strokePaint);
                // reset stroke
                strokePath.reset();
                break;
            default:
                // other actions are consumed without redrawing
                return true;
        }
        invalidate();
        return true;
    }

    // Callback when this view is to be rendered on screen
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // A new ARGB_8888 bitmap is fully transparent, so this white fill is what shows behind
        // untouched areas.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(strokePath, strokePaint);
        canvas.drawPath(cursorPath, circlePaint);
    }

    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change replaces the bitmap, so strokes drawn before it are lost.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }
}
