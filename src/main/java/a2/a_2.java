package a2;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/** PagerAdapter under its R8 name: a(container, page) = destroyItem for pages that are views. */
public abstract class a_2 extends PagerAdapter {
    public abstract void a(ViewGroup container, ViewGroup page);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, (ViewGroup) object);
    }
}
