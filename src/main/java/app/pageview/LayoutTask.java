/*
 * Deferred layout work for a ViewGroup, selected by mode. Mode 0 refits every page of a PagedView
 * into the given width and height. It then rescales the shared CommandManager figures and
 * selection to the new page size, adjusts the view's zoom by how much the pages shrank or grew,
 * pushes that zoom to each page's drawing surface and requests layout. Any other mode treats the
 * group as a ScrollView and scrolls it by width minus height.
 */
package app.pageview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.figure.CommandManager;

import drawing.DrawingSurface;

import pdf.view.PageView2;

public final class LayoutTask implements Runnable {

    public final ViewGroup group;
    /**
     * In mode 0, width and height are the space to fit pages into; in other modes they only set
     * the scroll distance.
     */
    public final int width, height, mode;

    public LayoutTask(ViewGroup group, int width, int height, int mode) {
        this.mode = mode;
        this.group = group;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        int height = this.height;
        int width = this.width;
        ViewGroup _this = this.group;
        switch (this.mode) {
            case 0:
                PagedView _this2 = (PagedView) _this;
                float scale2 = 1.0F;

                for (int i = 0; i < _this2.children.size(); i++) {
                    int key = _this2.children.keyAt(i);
                    View view = _this2.children.get(key);
                    int index = _this2.displayedIndex;
                    if (view != null) {
                        PageView2 cur = (PageView2) view;
                        if (cur.lastTouch != null) {
                            Point first = new Point(cur.pageSize.x, cur.pageSize.y);

                            // Fits the page inside the target while keeping its aspect ratio:
                            // lastTouch 600x800 into 1080x1920 gives scales 1.8 and 2.4, the
                            // smaller wins, and pageSize becomes 1080x1440.
                            final float xScale = (float) width / cur.lastTouch.x;
                            final float yScale = (float) height / cur.lastTouch.y;
                            float newScale = Math.min(xScale, yScale);

                            cur.pageSize = new Point((int) ((float) cur.lastTouch.x * newScale),
                                    (int) ((float) cur.lastTouch.y * newScale));
                            // Ratio of old to new page height: an old height of 1000 against 1440
                            // gives about 0.694. It is overwritten for each child, so the last
                            // child visited decides the zoom change below.
                            scale2 = (1.0F * (float) first.y) / (1.0F * (float) cur.pageSize.y);

                            CommandManager cmdManager = CommandManager.getInstance(cur.context);
                            int newWidth = cur.pageSize.x;
                            int newHeight = cur.pageSize.y;

                            PointF middle = new PointF(1.0F, 1.0F);
                            // Every command in the static list is resized to this page size; only
                            // the one whose position equals displayedIndex supplies the factors
                            // used for the selection and pending figure.
                            for (int j = 0; j < CommandManager.commandList.size(); j++) {
                                Context context = cmdManager.context;
                                if (j == index) {
                                    middle = CommandManager.commandList.get(j).updateScale(context, newWidth, newHeight);
                                } else {
                                    CommandManager.commandList.get(j).updateScale(context, newWidth, newHeight);
                                }
                            }
                            // Both factors must differ from 1 before the selection and pending
                            // figure are scaled.
                            if (middle.x != 1.0F && middle.y != 1.0F) {
                                CommandManager cmdManager2 = CommandManager.getInstance(cmdManager.context);
                                if ((cmdManager2.selectionActive ? cmdManager2.selected : null) != null) {
                                    CommandManager cmdManager3 = CommandManager.getInstance(cmdManager.context);
                                    cmdManager3.selected.scale(middle.x, middle.y);
                                }
                                if (CommandManager.getInstance(cmdManager.context).pending != null) {
                                    CommandManager.getInstance(cmdManager.context).pending.scale(middle.x, middle.y);
                                }
                            }
                            CommandManager.getInstance(cmdManager.context).setWidthHeight2(newWidth, newHeight);
                            // An old page height of 0 gives a zero ratio, which would zero the
                            // zoom, so it falls back to 1.
                            if (scale2 == 0.0F) {
                                scale2 = 1.0F;
                            }
                            cur.invalidate();
                        } else {
                            scale2 = 1.0F;
                        }

                    } else {
                        scale2 = 1.0F;
                    }
                }


                // Only a zoomed-in view follows the page change: zoom 2 with ratio 0.694 becomes
                // about 1.389; the result is then kept at no less than 1.
                if (_this2.zoom > 1.0F) {
                    _this2.zoom *= scale2;
                }

                if (_this2.zoom < 1.0F) {
                    _this2.zoom = 1.0F;
                }

                // Every page surface gets the same final zoom.
                for (int k = 0; k < _this2.children.size(); ++k) {
                    int key = _this2.children.keyAt(k);
                    View view = _this2.children.get(key);
                    float scale = _this2.zoom;
                    if (view != null) {
                        PageView2 pageView = (PageView2) view;
                        if (pageView.getPdfEditingSurface() != null) {
                            pageView.getPdfEditingSurface().setScaleDetector(scale);
                        }
                    }
                }

                View view2 = _this2.children.get(_this2.displayedIndex);
                if (view2 != null) {
                    PageView2 pageView2 = (PageView2) view2;
                    if (pageView2.getPdfEditingSurface() != null) {
                        DrawingSurface pdfEditingSurface = pageView2.getPdfEditingSurface();
                        // The displayed page's figures are flagged changed and its surface
                        // invalidated so it redraws after the rescale.
                        pdfEditingSurface.figures.changed = true;
                        pdfEditingSurface.invalidate();
                    }
                }


                _this2.requestLayout();
                return;

            default:
                ScrollView sv = (ScrollView) _this;
                // Scrolls from the current position by width minus height: width 500, height 200
                // and scrollY 100 end at 400.
                sv.smoothScrollTo(0, width - height + sv.getScrollY());
        }
    }
}
