/*
 * Runnable with two modes that render a page bitmap on one thread and apply it on the view's
 * handler thread. Mode 0 renders at the size in request.c, stores the bitmap in request.e and
 * posts a mode-1 copy of itself to pageView.handler. Any other mode installs that bitmap into the
 * view, but only if the request still belongs to the view's current bitmapHolder.
 */
package pdf.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import androidx.emoji2.text.r_2;

import app.core.MarkedThread;

import app.shared.util.NotificationParams;

public final class PageRenderTask implements Runnable {
    public final int taskType;
    public final PageView2 pageView;
    public final r_2 request;

    public PageRenderTask(PageView2 pageView2, r_2 requestData, int type) {
        this.taskType = type;
        this.pageView = pageView2;
        this.request = requestData;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                PageView2 pageView2 = this.pageView;
                pageView2.getClass();
                // Rendering is skipped on a thread that MarkedThread reports as marked, so nothing
                // is posted either.
                if (!MarkedThread.isMarkedThread()) {
                    Point size = (Point) this.request.c;
                    int dx = size.x;
                    int dy = size.y;
                    Rect rect = (Rect) this.request.d;
                    int width = rect.left;
                    rect.width();
                    ((Rect) this.request.d).height();
                    this.request.e = pageView2.renderBitmap(dx, dy);
                    if (!MarkedThread.isMarkedThread()) {
                        pageView2.handler.post(new PageRenderTask(pageView2, request, 1));
                        return;
                    }
                    return;
                }
                return;
            default:
                if (pageView.topLayer != null) {
                    pageView.topLayer.bringToFront();
                }
                // This is an identity check: a result whose holder is not the view's current
                // bitmapHolder is dropped without touching the view.
                if (pageView.bitmapHolder == ((NotificationParams) request.b)) {
                    pageView.renderedSize = (Point) request.c;
                    pageView.renderedRect = (Rect) request.d;
                    Bitmap bmp = (Bitmap) request.e;
                    if (bmp != null) {
                        pageView.pageImage.setImageBitmap(bmp);
                        pageView.pageImage.post(new PageViewUpdater(pageView, 4));
                        ((NotificationParams) request.b).setBitmap((Bitmap) request.e);
                        // The holder now has the bitmap; clearing request.e drops the request's
                        // own reference to it.
                        request.e = null;
                    } else {
                        Log.v("PageView", "null bmp");
                    }
                    pageView.pageImage.post(new PageViewUpdater(pageView, 5));
                    if (pageView.topLayer != null) {
                        pageView.topLayer.bringToFront();
                    }
                    pageView.invalidate();
                    return;
                }
                return;
        }
    }
}
