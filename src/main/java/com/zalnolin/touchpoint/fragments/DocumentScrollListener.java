/*
 * Tracks the document's scroll position and switches the toolbar title between the document title
 * and an empty string, depending on how far the title view has scrolled.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DocumentScrollListener implements ViewTreeObserver.OnScrollChangedListener
{
    public final DocumentFragment fragment;

    public DocumentScrollListener(DocumentFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChanged()
    {
        DocumentFragment fragment = this.fragment;
        int scrollY = fragment.scrollView.getScrollY();
        // While initialScroll is set, scrollOffset keeps its earlier value. The first nonzero
        // position clears the flag for good, and from then on every position, including 0, is
        // stored.
        if(fragment.initialScroll && scrollY != 0)
        {
            fragment.initialScroll = false;
        }

        if(!fragment.initialScroll)
        {
            fragment.scrollOffset = scrollY;
        }

        View titleView = fragment.titleView;
        // A height of 0 means the title view is not laid out yet. With a height of 120, an offset
        // of 150 shows the title and an offset of 80 blanks it.
        if(titleView != null && titleView.getHeight() > 0)
        {
            // show the title in the toolbar once the title view has scrolled out of sight
            fragment.setTitle2(fragment.scrollOffset > fragment.titleView.getHeight() ? fragment.title.text : "");
        }

    }
}
