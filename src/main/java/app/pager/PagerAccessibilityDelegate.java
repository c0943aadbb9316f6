/*
 * Reports a ViewPager to accessibility services as scrollable when its adapter holds more than one
 * document, and lets those services page forward and backward. Event and node setup describe the
 * current page and the directions available. performAccessibilityAction moves one page only after
 * the base class declines the action. The pager's adapter must be null or an ImagePagerAdapter,
 * since both setup methods cast to it.
 */
package app.pager;

import app.accessibility.AccessibilityDelegateBase;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.viewpager.widget.ViewPager;

import com.zalnolin.touchpoint.fragments.ImagePagerAdapter;

public final class PagerAccessibilityDelegate extends AccessibilityDelegateBase
{
    public final ViewPager pager;
    
    public PagerAccessibilityDelegate(ViewPager viewPager) {
        pager = viewPager;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(host, accessibilityEvent);

        accessibilityEvent.setClassName(ViewPager.class.getName());
        boolean scrollable;

        PagerContentAdapter adapter = (PagerContentAdapter) pager.getAdapter();
        // With no adapter, or with zero or one document, the event is marked not scrollable.
        scrollable = adapter != null && ((ImagePagerAdapter) adapter).documents.size() > 1;

        accessibilityEvent.setScrollable(scrollable);
        if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
            adapter = (PagerContentAdapter) pager.getAdapter();
            if (adapter != null) {
                // A scroll event reports a one-item range: from and to both equal the current
                // page, out of the document count.
                accessibilityEvent.setItemCount(((ImagePagerAdapter) adapter).documents.size());
                accessibilityEvent.setFromIndex(pager.getCurrentItem());
                accessibilityEvent.setToIndex(pager.getCurrentItem());
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    	View.AccessibilityDelegate delegate = platformDelegate;
        AccessibilityNodeInfo node = info.unwrap();
        delegate.onInitializeAccessibilityNodeInfo(host, node);
        node.setClassName(ViewPager.class.getName());

        PagerContentAdapter adapter = (PagerContentAdapter) pager.getAdapter();
        node.setScrollable(adapter != null && ((ImagePagerAdapter) adapter).documents.size() > 1);

            // Direction 1 checks for a page to the right and -1 for one to the left, so on the
            // first page only forward is offered.
            if (pager.canScrollHorizontally(1)) {
            node.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollHorizontally(-1)) {
        	node.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int i, Bundle arguments) {
        // The base class gets the first chance, and only actions it does not handle reach the
        // switch.
        if (super.performAccessibilityAction(host, i, arguments)) {
        	return true;
        }
        
        switch (i) {
        	default: {
        		return false;
        	}
        
        	case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
        		// On the last page canScrollHorizontally(1) is false, so the action returns false
        		// and the page stays put. Otherwise page 2 moves to page 3.
        		if (pager.canScrollHorizontally(1)) {
        			pager.setCurrentItem(pager.getCurrentItem() + 1);
        			return true;
        		}
        		return false;
      
        	case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
            	if (pager.canScrollHorizontally(-1)) {
            		pager.setCurrentItem(pager.getCurrentItem() - 1);
            		return true;
            	}
            	return false;
        }
    }
}
