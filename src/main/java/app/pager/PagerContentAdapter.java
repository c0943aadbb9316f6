package app.pager;

import android.view.ViewGroup;

/**
 * PagerAccessibilityDelegate casts the pager's adapter to ImagePagerAdapter, so other subclasses
 * fail there.
 */
public abstract class PagerContentAdapter extends androidx.viewpager.widget.PagerAdapter
{
   	public abstract void swapViews(ViewGroup current, ViewGroup updated);

   	/** The page view leaving the pager goes to swapViews. */
   	@Override
   	public void destroyItem(ViewGroup container, int position, Object object) {
   		swapViews(container, (ViewGroup) object);
   	}
}
