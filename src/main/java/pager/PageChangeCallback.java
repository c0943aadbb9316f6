package pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager page listener that only cares about the selected page.
 */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
    void onPageChanged(int position);

    @Override
    default void onPageSelected(int position) {
        onPageChanged(position);
    }

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
