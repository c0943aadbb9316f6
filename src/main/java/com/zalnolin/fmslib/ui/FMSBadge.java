/*
 * Button that reads one boolean styled attribute at inflation to decide whether a badge is shown.
 */
package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.core.AttrIds;

/**
 * A FMSButton to display an action badge.
 * <p/>
 */
public class FMSBadge extends FMSButton {

    public final boolean showBadge;

    public FMSBadge(Context context, AttributeSet attrs) {

        super(context, attrs, 0);

        TypedArray a;

        a = context.obtainStyledAttributes(attrs,
                AttrIds.singleAttrs,
                0,
                0);

        // Index 0 of AttrIds.singleAttrs; false when the attribute is absent from the XML.
        showBadge = a.getBoolean(0, false);

        // The TypedArray must be recycled after use and not read again.
        a.recycle();
    }
}
