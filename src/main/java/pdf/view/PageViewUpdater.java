/*
 * Runnable that makes one small update to a PageView2, chosen by the action code. Code 0 adds the
 * background view, 1 raises the top layer and shows the spinner, and 2 renders at pageSize off the
 * marked thread and posts the bitmap via a TaskDispatcher. Code 3 raises the top layer, redraws
 * and relayouts; 4 or any other code only raises the top layer.
 */
package pdf.view;

import android.graphics.Bitmap;
import android.graphics.Point;

import app.core.MarkedThread;

import app.dispatch.TaskDispatcher;

public final class PageViewUpdater implements Runnable {
    public final int action;
    public final PageView2 pageView;

    public PageViewUpdater(PageView2 pageView2, int actionCode) {
        this.action = actionCode;
        this.pageView = pageView2;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                pageView.addView(pageView.background);
                return;
            case 1:
                if (pageView.topLayer != null) {
                    pageView.topLayer.bringToFront();
                }
                if (pageView.loadingSpinner != null) {
                    // 0 is View.VISIBLE.
                    pageView.loadingSpinner.setVisibility(0);
                    return;
                }
                return;
            case 2:
                pageView.getClass();
                if (!MarkedThread.isMarkedThread()) {
                    Point point = pageView.pageSize;
                    Bitmap emptyBitmap = pageView.renderBitmap(point.x, point.y);
                    // Posted through the view's handler, so the dispatcher runs on that handler's
                    // thread.
                    pageView.handler.post(new TaskDispatcher(pageView, 25,
                            emptyBitmap));
                    return;
                }
                return;
            case 3:
                if (pageView.topLayer != null) {
                    pageView.topLayer.bringToFront();
                }
                pageView.invalidate();
                // requestLayout reruns measure and layout, so onLayout can compare the new size
                // with renderedSize.
                pageView.requestLayout();
                return;
            case 4:
                if (pageView.topLayer != null) {
                    pageView.topLayer.bringToFront();
                    return;
                }
                return;
            default:
                if (pageView.topLayer != null) {
                    pageView.topLayer.bringToFront();
                    return;
                }
                return;
        }
    }
}
