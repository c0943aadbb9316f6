/*
 * Clearable edit text whose right-hand drawable slot shows either the inherited clear icon or a
 * history icon; touches on the history icon's area run searchAction rather than reaching the
 * clearable behaviour.
 */
package com.zalnolin.touchpoint.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.push.TaskRunnable;

import com.zalnolin.fmslib.ui.FMSClearableEditText;

import org.sccm.mobl.R;

public class TPSearchEditText extends FMSClearableEditText {

    public final Drawable searchIcon;
    public boolean showSearchIcon = false;
    public TaskRunnable searchAction = null;
    public boolean resultSelected;

    public TPSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        searchIcon = getResources().getDrawable(R.drawable.fms_history);
        // Explicit bounds are required because setCompoundDrawables, unlike its intrinsic-bounds
        // variant, draws with the bounds already set on the drawable.
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());

        setClearIconVisible(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final Drawable x = getCompoundDrawables()[2];
        if (x != null && x.equals(searchIcon)) {
            // The hit area is one icon width inside the right padding: width 400, padding 16 and
            // icon width 48 give x above 336.
            if (event.getX() > (getWidth() - getPaddingRight() - searchIcon.getIntrinsicWidth())) {
                if (event.getAction() == MotionEvent.ACTION_UP && searchAction != null) {
                    searchAction.run();
                }
                // Every event in the area is consumed so super never sees it, while searchAction
                // runs only on ACTION_UP.
                return true;
            }
        }
        return super.onTouch(v, event);
    }

    @Override
    public void setClearIconVisible(boolean visible) {
        // 'super' shows the clear icon
        if (visible) {
            super.setClearIconVisible(true);
        }
        // here we deal with the search icon
        else {
            // showSearchIcon is read here, so it must be set before this call for the history icon
            // to appear; otherwise the right slot is emptied.
            final Drawable drawable = showSearchIcon ? searchIcon : null;
            final Drawable[] tools = getCompoundDrawables();
            setCompoundDrawables(tools[0], tools[1], drawable, tools[3]);
        }
    }
}
