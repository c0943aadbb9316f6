/*
 * Sends the did-appear and did-disappear callbacks at the end of a modal transition, chosen by
 * mode. Mode 0 tells the to fragment it appeared, and tells the from fragment it disappeared
 * unless to has state 2. Any other mode, used by DeferredAction after a dismissal, tells to it
 * disappeared, refreshes navigation chrome and tells from it appeared.
 */
package app.dialog;

import com.zalnolin.touchpoint.fragments.KnowledgeCategoryFragment;

public final class ViewTransitionTask implements Runnable {
    public final int mode;
    public final FMSFragment from;
    public final FMSFragment to;
    public final boolean animated;

    public ViewTransitionTask(FMSFragment from, FMSFragment to, boolean animated, int mode) {
        this.mode = mode;
        this.from = from;
        this.to = to;
        this.animated = animated;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0 -> {
                FMSFragment self = this.from;
                FMSFragment presenting = this.to;
                boolean animated = this.animated;

                int DEFAULT_STYLE = FMSFragment.DEFAULT_STYLE;

                presenting.notifyAppeared(animated);

                if (presenting.state != 2) {
                    self.notifyDisappeared(animated);
                }
            }
            default -> {
                FMSFragment self = this.from;
                FMSFragment readyToLoad = this.to;
                boolean animated = this.animated;

                int DEFAULT_STYLE = FMSFragment.DEFAULT_STYLE;

                readyToLoad.notifyDisappeared(animated);

                NavigationController navigationController = self.getNavigationController();
                if (navigationController != null) {
                    boolean knowledgeCategory;

                    // When from is itself the controller, the flag comes from the controller's top
                    // fragment; otherwise it comes from from itself. A KnowledgeCategoryFragment
                    // gives true.
                    if (navigationController == self) {
                        FMSFragment topFragment = navigationController.getTopFragment();
                        knowledgeCategory = topFragment instanceof KnowledgeCategoryFragment;
                    } else {
                        knowledgeCategory = self instanceof KnowledgeCategoryFragment;
                    }

                    navigationController.runChromeAnimation(knowledgeCategory, false);
                }

                self.notifyAppeared(animated);
            }
        }
    }
}
