/*
 * Either drops or requests a page's high-resolution patch, depending on mode. Mode 0 flags and
 * detaches the page's render thread, forgets the last rendered patch and clears the page image.
 * Other modes work out which part of a resized page is visible inside its parent. When that part
 * is not empty, they start a MarkedThread running PageRenderTask on it, reusing the bitmap holder
 * when the patch matches the last render. Both modes then bring topLayer to the front, except when
 * nothing is visible.
 */
package app.pageview;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.emoji2.text.r_2;

import app.core.MarkedThread;

import app.shared.util.NotificationParams;

import pdf.view.OpaqueView;
import pdf.view.PageRenderTask;
import pdf.view.PageView;
import pdf.view.PageView2;

public final class ReleaseOrHqTask implements Runnable {

    public final PagedView owner;
    public final View view;
    public final int mode;

    public ReleaseOrHqTask(PagedView owner, View view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                View v = this.view;
                if (v != null) {
                    PageView2 page = (PageView) v;
                    if (page.primaryOverlay != null) {
                        page.primaryOverlay.marked = true;
                        page.primaryOverlay = null;
                    }
                    // Nulling the rendered rect and size makes the next patch request see a change
                    // and take a fresh holder.
                    page.renderedSize = null;
                    page.renderedRect = null;
                    if (page.pageImage != null) {
                        page.pageImage.setImageBitmap(null);
                        page.bitmapHolder.setBitmap(null);
                    }
                    if (page.topLayer != null) {
                        page.topLayer.bringToFront();
                    }
                }
                return;
            default:
                View v2 = this.view;
                if (v2 != null) {
                    PageView page2 = (PageView) v2;
                    Log.v("PageView", " addHq hgtrue");
                    Rect area = new Rect(page2.getLeft(),
                            page2.getTop(), page2.getRight(), page2.getBottom());
                    // Only a page whose on-screen size differs from pageSize, such as a zoomed
                    // one, gets a patch.
                    if (area.width() != page2.pageSize.x || area.height() != page2.pageSize.y) {
                        Point pagePatchSize = new Point(area.width(), area.height());
                        // With the page at (-200,-300,1800,2400) and a 1080x1920 parent, the
                        // intersection is (0,0,1080,1920), and the offset turns it into page
                        // coordinates (200,300,1280,2220).
                        Rect patchPosition = new Rect(0, 0, page2.parent.getWidth(), page2.parent.getHeight());
                        if (!patchPosition.intersect(area)) {
                            return;
                        }
                        patchPosition.offset(-area.left, -area.top);
                        // t is true when the visible part or the on-screen page size differs from
                        // the last render.
                        boolean t = !(patchPosition.equals(page2.renderedRect) && pagePatchSize
                                .equals(page2.renderedSize));
                        if (page2.primaryOverlay != null) {
                            page2.primaryOverlay.marked = true;
                            page2.primaryOverlay = null;
                        }
                        if (t) {
                            NotificationParams h;
                            h = page2.bitmapHolder;
                            // The old holder's payload is cleared under its own lock, and the page
                            // gets a new holder for this render.
                            synchronized (h) {
                                h.payload = null;
                            }
                            page2.bitmapHolder = new NotificationParams();
                        }
                        if (page2.pageImage == null) {
                            page2.pageImage = new OpaqueView(page2.context);
                            page2.pageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            page2.addView(page2.pageImage);
                        }
                        System.gc();
                        r_2 pageUpdate = new r_2(pagePatchSize, patchPosition, page2.bitmapHolder, t);
                        page2.primaryOverlay = new MarkedThread(new PageRenderTask(page2, pageUpdate, 0));
                        page2.primaryOverlay.start();
                    }
                    if (page2.topLayer != null) {
                        page2.topLayer.bringToFront();
                    }
                }
        }
    }
}
