package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.dialog.ToolbarButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.sccm.mobl.R;

public class FMSToolbar extends RelativeLayout {
	public final LinearLayout buttonContainer;
	public final View separator;
	public ArrayList items = null; // The last list of items set to be displayed.
	
	public FMSToolbar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		
		buttonContainer = new LinearLayout(context);

		setBackgroundColor(context.getResources().getColor(R.color.fmsToolbarColor));

		// Create the button container LinearLayout.
		final int toolbarButtonHeight = 
				(int)getResources().getDimension(R.dimen.fmsToolbarButtonHeight);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				toolbarButtonHeight);
		params.leftMargin = 
				(int)getResources().getDimension(R.dimen.fmsToolbarButtonMargin);
		params.rightMargin = 
				(int)getResources().getDimension(R.dimen.fmsToolbarButtonMargin);
		params.addRule(CENTER_IN_PARENT);
		buttonContainer.setLayoutParams(params);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

		// Create the separator view.
		separator = new View(context);
		separator.setBackgroundColor(
				getResources().getColor(R.color.fmsToolbarSeparatorColor));
		final int toolbarSeparatorHeight = 
				(int)getResources().getDimension(R.dimen.fmsToolbarSeparatorHeight);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				toolbarSeparatorHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		separator.setLayoutParams(params);
		
		// Remove all views.
		removeAllViews();

		// Add the children separator and buttonContainer in the appropriate order!
		addView(separator);
		addView(buttonContainer);
	}

	/**
	 * Fills the button container LinearLayout with the buttons and adds it to this view.
	 * @param buttonsHeight height of the button container
	 * @param buttons the buttons to show
	 */
	public final void layoutButtons(int buttonsHeight, List buttons) {
		final LinearLayout container = buttonContainer;

		container.removeAllViews();
		if (buttons == null) {
			items = null;
		}
		else {
			items = new ArrayList(buttons);

			final int buttonItemColor = getResources().getColor(R.color.fmsToolbarBarButtonItemColor);

			// Now add the ToolbarButton widgets to the LinearLayout.
			for (Iterator i = buttons.iterator(); i.hasNext(); ) {
				ToolbarButton button = (ToolbarButton)i.next();

				// Set the default button item color.
				button.setTintColor(buttonItemColor);

				{
					// Detach button from parent if it has one.
					ViewParent parent = button.getParent();
					if (parent instanceof ViewGroup) {
						((ViewGroup)parent).removeView(button);
					}
				}
				container.addView(button);
			}

			// Remove all views.
			removeAllViews();

			// Add the children in the appropriate order!
			addView(separator);
			addView(container);

			final RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams)container.getLayoutParams();
			containerParams.height = buttonsHeight;
			container.setLayoutParams(containerParams);
		}
	}
	
	/**
	 * Loads the toolbar with the passed in list of buttons.
	 * @param buttons a list of ToolbarButtons to set on this toolbar.
	 */
	public void setItems(List<ToolbarButton> buttons) {
		layoutButtons(
			(int)getResources().getDimension(R.dimen.fmsToolbarButtonHeight),
				buttons);
	}
	
	/**
	 * Returns a list of toolbar buttons. Warning: returns a shared ArrayList instance!
	 */
	public ArrayList<ToolbarButton> getItems() {
		if (items == null) {
			ArrayList<ToolbarButton> buttonList = new ArrayList();
			ViewGroup buttonContainerView = (ViewGroup)buttonContainer;
			int count = buttonContainerView.getChildCount();
			for (int i = 0; i < count; i++) {
				buttonList.add((ToolbarButton)buttonContainerView.getChildAt(i));
			}
			if (!buttonList.isEmpty()) {
				items = buttonList;
			}
		}
		
		return items;
	}
}
