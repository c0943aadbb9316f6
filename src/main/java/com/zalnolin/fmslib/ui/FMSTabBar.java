package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.support.v4.media.b_2;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.dialog.ScreenBase;
import app.dialog.TabBarDelegate;

import util.DimensionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.sccm.mobl.R;

public class FMSTabBar extends RelativeLayout {
	public final LinearLayout tabLayout;
	public ArrayList items; // The list of currently displayed items.
	
	public FMSTabBar(Context context, AttributeSet attrs) {
		super(context, attrs, 0, 0);
		
		tabLayout = new LinearLayout(context);

		setBackgroundColor(
			context.getResources().getColor(R.color.fmsTabBarColor));
	}
	
	/**
	 * Sets the items for the tab bar and builds the tab bar layout: a 1px
	 * horizontal rule at the top, with the tab layout placed below it.
	 */
	public void setItems(List<ScreenBase> items) {
		// If setItems has already been called once, remove all views.
		tabLayout.removeAllViews();

		if (items == null) {
			this.items = null;
		}
		else {
			this.items = new ArrayList(items);
			Iterator<ScreenBase> iterator = items.iterator();
			if (iterator.hasNext()) {
				b_2.q(iterator.next());
				throw null;
			}
			
			Context ctx = getContext();
			
			// Remove all views from this set so we can make some new ones.
			removeAllViews();
			
			// Create a 1px horizontal rule at the top of the root container.
			View hr = new View(ctx);
			hr.setBackgroundColor(
					ctx.getResources().getColor(R.color.fmsSystemGrey3));
			RelativeLayout.LayoutParams hrParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					DimensionUtils.dpToPx(ctx, 1.0f));
			hrParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			hrParams.addRule(RelativeLayout.ALIGN_PARENT_START);
			hr.setLayoutParams(hrParams);
			// Set the ID on the horizontal rule so we can place the linear layout 
			// below it.
			hr.setId(R.id.fmsRootFragmentContainer);
			addView(hr);
			
			// Now add the LinearLayout for the tab bar.
			final int tabBarButtonHeight = 
					(int)getResources().getDimension(R.dimen.fmsTabBarButtonHeight);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					tabBarButtonHeight);
			params.leftMargin = 
					(int)getResources().getDimension(R.dimen.fmsTabBarButtonMargin);
			params.rightMargin = 
					(int)getResources().getDimension(R.dimen.fmsToolbarButtonMargin);
			params.addRule(
					RelativeLayout.BELOW,
					hr.getId());
			tabLayout.setLayoutParams(params);
			tabLayout.setOrientation(LinearLayout.HORIZONTAL);
	
			addView(tabLayout);
		}
	}

	/**
	 * Selects the passed in item if it is in the item collection.
	 * 
	 * @param item the item to select.
	 */
	public void setSelectedItem(ScreenBase item) {
		if (items.contains(item)) {
			Iterator i = items.iterator();
			if (i.hasNext()) {
				b_2.q(i.next());
				throw null;
			}
		}
	}

	/**
	 * Returns the list of items. Warning: returns a shared ArrayList instance!
	 */
	public ArrayList<ScreenBase> getItems() {
		if (items == null) {
			ArrayList views = new ArrayList();
			ViewGroup containerView = tabLayout;
			int count = containerView.getChildCount();
			for (int i = 0; i < count; i++) {
				b_2.n(containerView.getChildAt(i));
				views.add(null);
			}
			if (!views.isEmpty()) {
				items = views;
			}
		}
		
		return items;
	}

	/**
	 * Returns the tab bar delegate object for this tab bar. Always null.
	 */
	public TabBarDelegate getDelegate() {
		// STUB
		return null;
	}

	public void setDelegate(TabBarDelegate tabBarDelegate) {
		// STUB
	}

	/**
	 * Returns the selected item in the collection. Always null.
	 */
	public ScreenBase getSelectedItem() {
		// STUB
		return null;
	}
}
