package app.pager;

import android.view.ViewGroup;

/**
 * PagerAccessibilityDelegate casts the pager's adapter to ImagePagerAdapter, so other subclasses
 * fail there.
 */
public abstract class PagerContentAdapter 
{
   	public abstract void swapViews(ViewGroup current, ViewGroup updated);
}
