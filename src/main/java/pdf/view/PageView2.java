/*
 * Abstract page view that stacks a background, a page image, annotation, editing and top layers,
 * and a centred loading spinner. Subclasses supply renderBitmap, which PageRenderTask and
 * PageViewUpdater call off the marked thread before posting results back through handler. onLayout
 * discards the rendered image when the laid-out size no longer matches renderedSize. onMeasure
 * falls back to pageSize for unconstrained dimensions.
 */
package pdf.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.core.MarkedThread;

import app.shared.util.NotificationParams;

import drawing.DrawingSurface;

import org.sccm.mobl.R;

public abstract class PageView2 extends ViewGroup {
    public static final int DEFAULT_PAGE = 0;
    public OpaqueView background;
    public RelativeLayout topLayer;
    public DrawingSurface editingSurface;
    public int currentPage;

    public Point pageSize;
    public RelativeLayout annotationLayer;
    /**
     * Created on the constructing thread, so posted work runs on that thread's looper.
     */
    public final Handler handler = new Handler();
    public final NotificationParams tileCache;
    public OpaqueView pageImage;
    /**
     * Its identity marks the current render target; PageRenderTask applies a result only when the
     * request's holder is this object.
     */
    public NotificationParams bitmapHolder;

    /**
     * Size and rectangle of the last applied render; onLayout compares renderedSize with the
     * laid-out size.
     */
    public Point renderedSize;

    public PointF lastTouch;

    public Rect renderedRect;
    public ProgressBar loadingSpinner;
    public MarkedThread primaryOverlay;
    public MarkedThread secondaryOverlay;

    public float zoom;
    public final Context context;
    public final ViewGroup parent;
    public int pageNumber;

    public PageView2(Activity act, ViewGroup parentView) {
        super(act);
        this.lastTouch = null;
        this.context = act;
        this.parent = parentView;
        this.setBackgroundColor(-1);
        this.setBackgroundResource(R.drawable.shadow_border);

        this.tileCache = new NotificationParams();
        this.bitmapHolder = new NotificationParams();

        if (this.topLayer != null) {
            this.topLayer = null;
        }
    }

    public int getPage() {
        return currentPage;
    }


    public int getPageNumberId() {
        return pageNumber;
    }

    @Override
    public final boolean isOpaque() {
        return true;
    }

    /**
     * The render runnables call this with the target width and height; PageRenderTask logs a null
     * result instead of applying it.
     */
    public abstract Bitmap renderBitmap(int newWidth, int newHeight);

    public DrawingSurface getPdfEditingSurface() {
        return editingSurface;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;

        if (this.background != null) {
            this.background.layout(0, 0, width, height);
        }

        // A size change makes the old render stale: with renderedSize 800x1000 and a new 800x1200
        // layout, both rendered fields and the shown bitmap are cleared. With no render yet,
        // nothing happens.
        if (this.renderedSize != null && (this.renderedSize.x != width || this.renderedSize.y != height)) {
            this.renderedSize = null;
            this.renderedRect = null;
            if (this.pageImage != null) {
                this.pageImage.setImageBitmap(null);
                this.bitmapHolder.setBitmap(null);
            }
        }

        if (this.topLayer != null) {
            this.topLayer.layout(0, 0, width, height);
        }

        if (this.editingSurface != null) {
            this.editingSurface.layout(0, 0, width, height);
        }

        if (this.annotationLayer != null) {
            this.annotationLayer.layout(0, 0, width, height);
        }

        if (this.loadingSpinner != null) {
            int childWidth = this.loadingSpinner.getMeasuredWidth();
            int childHeight = this.loadingSpinner.getMeasuredHeight();
            // Centres the spinner at its measured size: in an 800-wide view a 100-wide spinner
            // spans 350 to 450.
            this.loadingSpinner.layout((width - childWidth) / 2, (height - childHeight) / 2, (width + childWidth) / 2, (height + childHeight) / 2);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i;
        // Mode 0 is UNSPECIFIED, where pageSize gives the size, so pageSize must be set before an
        // unconstrained measure; EXACTLY and AT_MOST both use the spec's size.
        int w = View.MeasureSpec.getMode(widthMeasureSpec) == 0 ? this.pageSize.x : View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getMode(heightMeasureSpec) == 0 ? this.pageSize.y
                : View.MeasureSpec.getSize(heightMeasureSpec);

        this.setMeasuredDimension(w, h);
        if (this.editingSurface != null) {
            // Plain sizes passed as measure specs carry mode bits 0, which means UNSPECIFIED with
            // that size.
            this.editingSurface.measure(w, h);
        }
        if (this.topLayer != null) {
            this.topLayer.measure(w, h);
        }
        if (this.annotationLayer != null) {
            this.annotationLayer.measure(w, h);
        }

        // For an 800x1200 view the spec is 400 in AT_MOST mode.
        if (this.loadingSpinner != null) {
            // half the smaller side, in AT_MOST mode
            i = Math.min(w, h) / 2 | View.MeasureSpec.AT_MOST;
            this.loadingSpinner.measure(i, i);
        }
    }
}
