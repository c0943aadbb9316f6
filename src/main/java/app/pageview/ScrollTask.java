/*
 * Follows up on scrolling a PagedView by posting a mode-1 ReleaseOrHqTask for the displayed page.
 * Mode 0 requests layout first and posts unconditionally; other modes post only once the scroller
 * has finished.
 */
package app.pageview;

import android.util.Log;
import android.view.View;

public final class ScrollTask implements Runnable {

    public final PagedView owner;
    public final int mode;

    public ScrollTask(PagedView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        PagedView _this = this.owner;
        switch (this.mode) {
            case 0:
                _this.requestLayout();
                View view = _this.children.get(_this.displayedIndex);
                // Posting defers the patch request to a later UI-thread message; a null view is
                // ignored by that task.
                _this.post(new ReleaseOrHqTask(_this, view, 1));
                return;

            default:
                View displayedView = _this.children.get(_this.displayedIndex);
                if (displayedView != null) {
                    if (_this.scroller.isFinished()) {
                        _this.post(new ReleaseOrHqTask(_this, displayedView, 1));
                    }
                } else {
                    Log.v("view = null", "true");
                }
        }
    }
}
