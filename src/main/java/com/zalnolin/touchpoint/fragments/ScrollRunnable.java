/*
 * Restores a DocumentFragment's scroll position. Kind 0 refreshes contentView and then posts a
 * kind 1 copy on containerView with a 100 ms delay; any other kind scrolls scrollView to the saved
 * scrollPosition.
 */
package com.zalnolin.touchpoint.fragments;

public final class ScrollRunnable
       implements java.lang.Runnable
{
    public final com.zalnolin.touchpoint.fragments.ScrollOwner owner;
    public final int kind;
    public ScrollRunnable(com.zalnolin.touchpoint.fragments.ScrollOwner owner,
                   int kind)
    {
        super();
        this.owner = owner;
        this.kind = kind;
    }

    public final void run()
    {
        switch(this.kind)
        {
        case 0:
          this.refreshAndRestoreScroll();
          break;
        default:
          this.restoreScroll();
          break;
        }
    }

    private void restoreScroll()
    {
      // owner.target must be a DocumentFragment, or the cast throws.
      com.zalnolin.touchpoint.fragments.DocumentFragment fragment = (com.zalnolin.touchpoint.fragments.DocumentFragment)this.owner.target;
      fragment.scrollView.scrollTo(0,fragment.scrollPosition);
    }

    private void refreshAndRestoreScroll()
    {
      com.zalnolin.touchpoint.fragments.DocumentFragment fragment = (com.zalnolin.touchpoint.fragments.DocumentFragment)this.owner.target;
      fragment.contentView.refresh();
      // The scroll runs at least 100 ms after the refresh, from containerView's message queue, and
      // reuses the same owner.
      fragment.containerView.postDelayed (new ScrollRunnable(this.owner, 1), 100);
    }
}
