/*
 * Adds touch behaviour to a paged document view on top of PagedView. A two-finger tap toggles the
 * preview bar of the fragment reached through twoFingerTapListener. Single taps near the left or
 * right edge scroll to the neighbouring page, and releasePageView frees a page's render threads,
 * bitmaps and spinner. The scaling flag links the gesture callbacks: onScaleBegin sets it, the
 * next ACTION_DOWN in onTouchEvent clears it, and onSingleTapConfirmed ignores taps while it is
 * set.
 */
package app.pageview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zalnolin.touchpoint.fragments.DefaultTaskHolder;
import com.zalnolin.touchpoint.fragments.HideControlsTask;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import billing.GestureTimings;

import pdf.view.PageView2;

import java.util.Timer;

public abstract class BasePageView extends PagedView {

    /**
     * Static, so every instance shares it; it holds 70 pixels only until the first onSizeChanged
     * replaces it with a tenth of the view width.
     */
    public static int edgeWidth = 70;
    public boolean scaling;
    /**
     * Timing state for two-finger tap detection; when null, onTouchEvent skips detection and only
     * forwards the event.
     */
    public GestureTimings twoFingerTapListener;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (twoFingerTapListener != null) {
            int action = event.getActionMasked();
            int window = GestureTimings.DOUBLE_TAP_WINDOW;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Restarts timing only when nothing is being timed or the previous start is
                    // older than DOUBLE_TAP_WINDOW; a down inside the window keeps the earlier
                    // start time.
                    if (twoFingerTapListener.lastTapTime == 0
                            || event.getEventTime() - twoFingerTapListener.lastTapTime > window) {
                        twoFingerTapListener.lastTapTime = event.getDownTime();
                        twoFingerTapListener.pending = false;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (!twoFingerTapListener.pending) {
                        twoFingerTapListener.pending = true;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Counts as a two-finger tap when the lifted pointer is one of exactly two and
                    // comes up within the window of the timed start; otherwise timing resets to 0
                    // so the next down starts fresh.
                    if (event.getPointerCount() == 2 && event.getEventTime()
                            - twoFingerTapListener.lastTapTime < window) {
                        // The listener must be a DefaultTaskHolder whose fragment is a
                        // PdfViewerFragment, or these casts throw ClassCastException.
                        PdfViewerFragment fragment = (PdfViewerFragment) ((DefaultTaskHolder)
                                twoFingerTapListener).fragment;
                        Context context = fragment.getContext();
                        // A fragment without a context, or a device without multitouch, leaves the
                        // bar untouched.
                        if (context == null || !context.getPackageManager().hasSystemFeature(
                                PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
                            break;
                        }

                        if (fragment.previewBarVisible) {
                            fragment.hidePreviewBar();
                        } else {
                            if (fragment.previewAdapter != null) {
                                fragment.previewAdapter.stop();
                            }
                            fragment.previewBarVisible = true;

                            // Any earlier auto-hide timer is cancelled so only one
                            // HideControlsTask is pending; the new one fires 4000 ms after this
                            // tap.
                            if (fragment.pollTimer != null) {
                                fragment.pollTimer.cancel();
                            }

                            fragment.pollTimer = new Timer();
                            fragment.pollTimer.schedule(new HideControlsTask(
                                    fragment, 0), 4000);

                            if (fragment.pdfView != null) {
                                fragment.pdfView.getDisplayedViewIndex();
                            }

                            // Slides the bar up from one bar-height below its resting place to 0
                            // over 200 ms.
                            Animation anim = new TranslateAnimation(0, 0, fragment.previewBarHolder.getHeight(), 0);
                            anim.setDuration(200);
                            fragment.previewBarHolder.setVisibility(View.VISIBLE);
                            fragment.previewBarHolder.startAnimation(anim);
                        }
                    } else {
                        twoFingerTapListener.lastTapTime = 0;
                    }
                    break;
            }
        }

        // Clearing scaling on each new gesture lets single taps act again after a pinch has ended.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scaling = false;
        }
        super.onTouchEvent(event);
        // Returns true for every event so this view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        super.onScaleBegin(detector);
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (!scaling) {
            // With a width of 1080, edgeWidth is 108: a tap at x=50 goes to the previous page, and
            // a tap at x=1000, beyond 972, goes to the next.
            if (e.getX() < edgeWidth) {
                // A null result means no page view exists at that index, as before the first page,
                // so no scroll happens.
                View cur = children.get(displayedIndex - 1);
                if (cur != null) {
                    scrollToView(cur);
                }
            } else if (e.getX() > (float) super.getWidth() - edgeWidth) {
                View cur = children.get(displayedIndex + 1);
                if (cur != null) {
                    scrollToView(cur);
                }
            }
        }
        return false;
    }

    @Override
    public final void releasePageView(View v) {
        // The view must be a PageView2; null is ignored.
        if (v != null) {
            PageView2 page = (PageView2) v;
            if (page.secondaryOverlay != null) {
                // Each overlay is flagged through marked before the page drops its reference to
                // it.
                page.secondaryOverlay.marked = true;
                page.secondaryOverlay = null;
            }
            if (page.primaryOverlay != null) {
                page.primaryOverlay.marked = true;
                page.primaryOverlay = null;
            }
            page.currentPage = 0;
            // A page without a size falls back to its parent's current width and height.
            if (page.pageSize == null) {
                page.pageSize = new Point(page.parent.getWidth(),
                        page.parent.getHeight());
            }
            if (page.background != null) {
                Drawable drawable = page.background.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        // Recycling frees the bitmap's pixel memory now; a recycled bitmap can no
                        // longer be drawn, so the image view's reference is cleared right after.
                        bitmap.recycle();
                    }
                }
                page.background.setImageBitmap(null);
            }
            if (page.pageImage != null) {
                Drawable drawable = page.pageImage.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
                page.pageImage.setImageBitmap(null);
            }
            if (page.loadingSpinner != null) {
                page.removeView(page.loadingSpinner);
                page.loadingSpinner = null;
            }
        }
    }

    public void setOnTwoFingerTapListener(GestureTimings listener) {
        this.twoFingerTapListener = listener;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // getWidth already reflects the new size here; a 1080-pixel width gives an edge zone of
        // 108, with the fraction truncated by the int cast.
        edgeWidth = (int) ((double) getWidth() * 0.1);
    }

    public BasePageView(Context context) {
        super(context);
    }
}
