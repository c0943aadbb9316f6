/*
 * Constraint-layout bar inflated from a layout resource with left and right button containers and
 * a title container. Button lists are copied, tinted with the current buttonColor and moved into
 * their container; setButtonColor re-tints whatever lists are stored. The title area holds either
 * the default bold, two-line, end-ellipsized title view or a custom view, and setTitle and
 * setCustomTitleView each replace the other.
 */
package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.ToolbarButton;

import java.util.ArrayList;
import java.util.List;

import ui.attrs.e_2;

import org.sccm.mobl.R;

import q0.d_2;

/**
 * A navigation bar with left and right item containers and a title view.
 */
public class FMSNavigationBar extends ConstraintLayout {

    public final LinearLayout leftContainer;
    public final LinearLayout rightContainer;
    public final LinearLayout titleContainer;
    public final FMSTextView titleView;
    public int buttonColor;
    public ArrayList<ToolbarButton> leftItems;
    public ArrayList<ToolbarButton> rightItems;

    public FMSNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Inflates into this view, so the findViewById calls below find the layout's children.
        inflate(getContext(), R.layout.fms_navigationbar_view, this);

        leftContainer = this.findViewById(R.id.leftContainer);
        rightContainer = this.findViewById(R.id.rightContainer);
        titleContainer = this.findViewById(R.id.titleViewContainer);
        titleView = this.findViewById(R.id.defaultTitleView);

        this.setBackgroundColor(
                d_2.a(context, R.color.fmsNavigationBarColor));
        ViewGroup.MarginLayoutParams p = (e_2) this.getLayoutParams();
        // Falls back to default params when the bar has not been attached with params yet.
        if (p == null) {
            p = generateDefaultLayoutParams();
        }
        // LayoutParams sizes are in pixels, so this is 44 px at any screen density.
        p.height = 44;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(p);

        // Default tint for buttons; applied to items only when they are set or when setButtonColor
        // is called.
        buttonColor = this.getResources().getColor(R.color.fmsNavigationBarBarButtonItemColor);
        titleView.setTextColor(d_2.a(context, R.color.fmsNavigationBarTitleColor));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLines(2);
        titleView.setTypeface(null, Typeface.BOLD);
    }

    public void setButtonColor(int c) {
        this.buttonColor = c;

        // Lists stay null until the matching setter runs, so either may be skipped.
        if (this.leftItems != null) {
            for (ToolbarButton item : this.leftItems) {
                item.setTintColor(this.buttonColor);
            }
        }

        if (this.rightItems != null) {
            for (ToolbarButton item : this.rightItems) {
                item.setTintColor(this.buttonColor);
            }
        }
    }

    public void setCustomTitleView(View view) {
        // Clearing first means a null view leaves the title area empty.
        titleContainer.removeAllViews();
        if (view != null) {
            // A view can have only one parent; addView would throw IllegalStateException if it
            // were still attached elsewhere.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            titleContainer.addView(view);
        }
    }

    public void setLeftItems(List<ToolbarButton> items) {
        leftContainer.removeAllViews();
        // Copy into a new list so later changes to the caller's list do not affect retinting; a
        // null list throws in addAll.
        this.leftItems = new ArrayList<>();
        this.leftItems.addAll(items);

        for (ToolbarButton item : this.leftItems) {
            item.setTintColor(buttonColor);

            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }

            leftContainer.addView(item);
        }
    }

    public void setRightItems(List<ToolbarButton> items) {
        // Same steps as setLeftItems, for the right container and rightItems.
        rightContainer.removeAllViews();
        this.rightItems = new ArrayList<>();
        this.rightItems.addAll(items);

        for (ToolbarButton item : this.rightItems) {
            item.setTintColor(buttonColor);

            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }

            rightContainer.addView(item);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Puts the default title view back, replacing any custom view.
        titleContainer.removeAllViews();
        titleContainer.addView(titleView);
    }

    public void setTitleTextColor(int resource) {
        // The value is passed to setTextColor as a color int, not resolved as a resource id.
        titleView.setTextColor(resource);
    }
}
