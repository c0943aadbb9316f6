/*
 * Edit text with a clear icon on the right and an optional action icon on the left. The widget
 * registers itself as its own touch and focus listener; the overridden setters store the caller's
 * listeners, which are called after the widget's handling. Tapping the right icon empties the text
 * and notifies rightListener, tapping the left icon hides the keyboard and notifies leftListener.
 * The clear icon shows only while focused with non-empty text.
 */
package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.LeftIconListener;
import app.dialog.RightIconListener;
import app.dialog.TextWatcherAdapter;

import util.DimensionUtils;

import org.sccm.mobl.R;

public class FMSClearableEditText extends FMSEditText implements View.OnTouchListener, View.OnFocusChangeListener {

    public final Drawable clearIcon;
    public View.OnTouchListener touchListener;
    public View.OnFocusChangeListener focusListener;
    public RightIconListener rightListener;
    public LeftIconListener leftListener;
    public static final int defaultState = 0;

    public FMSClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 2 of the compound drawables is the right-hand one (order is left, top, right,
        // bottom).
        Drawable icon = getCompoundDrawables()[2];

        /* if icon not available right now, get it from resources */
        if (icon == null) {
            icon = this.getResources().getDrawable(R.drawable.fms_clear);
        }
        clearIcon = icon;
        // setCompoundDrawables uses the drawable's own bounds, so they must be set or the icon
        // draws with zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // Hidden until the field has focus and text.
        setClearIconVisible(false);
        // super is called because this class's setters only store listeners; this makes the widget
        // itself the registered listener.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);

        super.addTextChangedListener(new TextWatcherAdapter(0, this));
    }

    public void setListenerLeft(LeftIconListener listener) {
        this.leftListener = listener;
    }

    public void setListenerRight(RightIconListener listener) {
        this.rightListener = listener;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // getText() from FMSEditText never returns null, so the length check decides: focused with
        // "abc" shows the icon, focused and empty hides it.
        boolean visible = hasFocus && (getText() != null) && (getText().length() > 0);
        setClearIconVisible(visible);
        // Caller's focus listener runs after the icon update.
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();

        /* This is where the on touch for the right action is handled */
        if (getCompoundDrawables()[2] != null) {
            // Hit area is right of the icon's left edge: width 400, right padding 16, icon 48
            // gives x > 336.
            boolean tappedX = x > ((getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()));

            if (tappedX) {
                // The action fires only on ACTION_UP, but every event in the area returns true so
                // the down and move events are consumed too.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (this.rightListener != null) {
                        this.rightListener.onClearIconTapped();
                    }
                }
                return true;
            }
        }

        /* This is where the on touch for the left action is handled */
        if (getCompoundDrawables()[0] != null) {
            // Left hit area starts at x 0 and spans the left drawable's width; left padding is not
            // subtracted.
            boolean tappedCancel = x < getCompoundDrawables()[0].getIntrinsicWidth();

            if (tappedCancel) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    DimensionUtils.hideKeyboard(this);
                    if (this.leftListener != null) {
                        this.leftListener.onLeftIconTapped();
                    }
                }
                return true;
            }
        }

        // Touches outside both icons go to the caller's listener, or are not consumed if none is
        // set.
        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    public void setClearIconVisible(boolean visible) {
        Drawable x = visible ? clearIcon : null;
        Drawable[] cd = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(cd[0], cd[1], x, cd[3]);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Does not register with the View; onFocusChange forwards to this field.
        focusListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Same pattern: onTouch forwards to this field for touches outside the icons.
        touchListener = listener;
    }
}
