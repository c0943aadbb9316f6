/*
 * Runnable that applies a new zoom scale to the activity's page view. It remaps the displayed page
 * index, halving it when zooming out and doubling it when zooming in, then stores the scale. It
 * then drops every cached child view and flags a relayout so pages are rebuilt at the new size.
 */
package app.reader;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.zalnolin.jreader.activity.PdfReaderActivity;

public final class LayoutAdjuster implements Runnable {
    public final float scale;
    public final boolean zoomOut;
    public final PdfReaderActivity activity;

    public LayoutAdjuster(PdfReaderActivity activity, float scale, boolean zoomOut) {
        this.activity = activity;
        this.scale = scale;
        this.zoomOut = zoomOut;
    }

    @Override
    public final void run() {
        ReaderGestureHandler pv = this.activity.pageView;
        SparseArray<View> arr = pv.children;
        final View debugMeasureRef = arr.get(pv.displayedIndex);

        Log.v("Last width", debugMeasureRef.getMeasuredWidth() + "");
        // Page indices halve when zooming out and double when zooming in.
        if (this.zoomOut) {
            // An odd index is rounded down by the halving (for example 3 becomes 1), so
            // pendingLeft is set.
            if (pv.displayedIndex % 2 != 0 || pv.displayedIndex == 1) {
                pv.pendingLeft = true;
            }
            pv.displayedIndex /= 2;
        }
        if (!zoomOut) {
            // A scroll past half the page width selects the odd index. For example, with width 800
            // and offsetX -500, index 3 becomes 7 and offsetX becomes -100.
            if (Math.abs(pv.offsetX) > debugMeasureRef.getMeasuredWidth() / 2) {
                pv.displayedIndex = ((pv.displayedIndex) * 2) + 1;
                pv.offsetX += debugMeasureRef.getMeasuredWidth() / 2;
            } else {
                pv.displayedIndex *= 2;
            }

        }

        pv.zoom = scale;

        // The cached views were measured at the old zoom, so they are discarded and the pending
        // layout recreates them.
        arr.clear();

        pv.removeAllViewsInLayout();
        pv.layoutPending = true;


    }
}
