package com.google.mlkit.vision.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zalnolin.touchpoint.fragments.StringResultCallback;

import java.util.ArrayList;

import app.figure.OverlayTouchListener;
import overlay.OverlayGraphic;

/**
 * Draws graphics over the camera image (the ML Kit sample's GraphicOverlay): image coordinates are
 * scaled to the view, centre-cropped, and mirrored for the front camera. A tap on a clickable
 * graphic reports its text to callback (OverlayTouchListener).
 */
public class GraphicOverlay extends View {
    public final Object lock = new Object();
    public final ArrayList<OverlayGraphic> graphics = new ArrayList<>();
    public StringResultCallback callback;
    public int imageWidth;
    public int imageHeight;
    public float scaleFactor = 1.0f;
    public float postScaleWidthOffset;
    public float postScaleHeightOffset;
    public boolean isImageFlipped;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarcodeScanningListener(StringResultCallback listener) {
        callback = listener;
        setOnTouchListener(new OverlayTouchListener(1, this));
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(OverlayGraphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    /** Size of the analysed image (already swapped for the rotation) and whether it is mirrored. */
    public void setImageSourceInfo(int width, int height, boolean flipped) {
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("image width and height must be positive");
        }
        synchronized (lock) {
            imageWidth = width;
            imageHeight = height;
            isImageFlipped = flipped;
        }
        postInvalidate();
    }

    private void updateTransformation() {
        if (getWidth() <= 0 || getHeight() <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float viewAspectRatio = (float) getWidth() / getHeight();
        float imageAspectRatio = (float) imageWidth / imageHeight;
        postScaleWidthOffset = 0;
        postScaleHeightOffset = 0;
        if (viewAspectRatio > imageAspectRatio) {
            // The image needs to be vertically cropped to be displayed in this view.
            scaleFactor = (float) getWidth() / imageWidth;
            postScaleHeightOffset = ((float) getWidth() / imageAspectRatio - getHeight()) / 2;
        } else {
            // The image needs to be horizontally cropped to be displayed in this view.
            scaleFactor = (float) getHeight() / imageHeight;
            postScaleWidthOffset = ((float) getHeight() * imageAspectRatio - getWidth()) / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            updateTransformation();
            for (OverlayGraphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
