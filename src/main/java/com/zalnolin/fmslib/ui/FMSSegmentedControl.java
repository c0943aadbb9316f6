/*
 * Horizontal row of text segments with at most one selected. Up to five titles and an initial
 * index come from XML attributes; addSegment inserts a segment, shifts the selection so the same
 * segment stays selected, and restyles every child. The selected segment is disabled and drawn in
 * the selected tint, so only the others take clicks.
 */
package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.core.AttrIds;

import app.dialog.ClickHandler;
import app.dialog.ValueChangedListener;

import java.util.ArrayList;

import org.sccm.mobl.R;

public class FMSSegmentedControl extends LinearLayout {

    public final ArrayList<String> segmentTitles = new ArrayList<>();
    public final ArrayList<FMSTextView> segmentViews = new ArrayList<>();
    public ValueChangedListener valueChangedListener;
    public boolean isMomentary = false;
    /**
     * -1 means no segment is selected.
     */
    public int selectedIndex = -1;

    public FMSSegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(HORIZONTAL);

        // Attribute indexes: 0 momentary flag, 1 to 5 segment titles, 6 initial selection.
        TypedArray a = context.obtainStyledAttributes(attrs,
                AttrIds.multiAttrs,
                0,
                0);

        // Stops at the first missing title, so titles at 1, 2 and 4 give only two segments.
        String s = a.getString(1);
        if (s != null) {
            addSegment(s, 0);

            s = a.getString(2);
            if (s != null) {
                addSegment(s, 1);

                s = a.getString(3);
                if (s != null) {
                    addSegment(s, 2);

                    s = a.getString(4);
                    if (s != null) {
                        addSegment(s, 3);

                        s = a.getString(5);
                        if (s != null) {
                            addSegment(s, 4);
                        }
                    }
                }
            }
        }

        // Runs after the segments exist so the range check sees them; an absent or out-of-range
        // value leaves nothing selected.
        setSelectedSegmentIndex(a.getInteger(6, -1));
        setIsMomentary(a.getBoolean(0, false));

        a.recycle();
    }

    public final void addSegment(String title, int index) {
        // Out-of-range positions are clamped: index 9 with two segments appends at 2, index -3
        // inserts at 0.
        if (index < 0) {
            index = 0;
        } else if (index > segmentTitles.size()) {
            index = segmentTitles.size();
        }

        // Keeps the same segment selected: selected 1, insert at 0, becomes 2. With -1 nothing
        // shifts, as index is at least 0.
        if (selectedIndex >= index) {
            ++selectedIndex;
        }

        segmentTitles.add(index, title);

        FMSTextView child = new FMSTextView(getContext(), null);
        segmentViews.add(index, child);
        addView(child, index);

        // Every child is restyled because an insert changes which segments are at the ends.
        for (int i = 0; i < segmentViews.size(); ++i) {
            child = segmentViews.get(i);

            int backgroundRes;
            // One segment gets the single background; otherwise the first, last and inner ones get
            // left, right and middle.
            if (segmentViews.size() == 1) {
                backgroundRes = R.drawable.fmssegmentedcontrol_single;
            } else if (i == 0) {
                backgroundRes = R.drawable.fmssegmentedcontrol_left;
            } else if (i == segmentViews.size() - 1) {
                backgroundRes = R.drawable.fmssegmentedcontrol_right;
            } else {
                backgroundRes = R.drawable.fmssegmentedcontrol_middle;
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Equal weight shares the leftover width evenly between segments.
            lp.weight = 1;
            lp.height = getResources()
                    .getDimensionPixelSize(R.dimen.fmsSegmentedControlHeight);

            child.setGravity(Gravity.CENTER);
            child.setBackgroundResource(backgroundRes);
            child.setLayoutParams(lp);
            child.setText(segmentTitles.get(i));
            child.setAllCaps(false);
            child.setId(R.id.segmentedControlChild_1 + i);
            child.setEnabled(true);
            child.setPadding(2, 2, 2, 2);
            child.setTextColor(getResources().getColor(R.color.fmsSegmentedControlTint));
            child.setTypeface(Typeface.SANS_SERIF);
            // The tag holds the current position and is renumbered on every insert.
            child.setTag(i);
            child.setOnClickListener(segmentClickListener);
        }

        // Reapplies colors and enabled state to the new set of children.
        setSelectedSegmentIndex(selectedIndex);
    }

    /**
     * Field initializers run before the constructor body, so this is set before the constructor
     * calls addSegment.
     */
    public final ClickHandler segmentClickListener = new ClickHandler(3, this);

    public void setOnValueChangedListener(ValueChangedListener listener) {
        valueChangedListener = listener;
    }

    public int getSelectedSegmentIndex() {
        return selectedIndex;
    }

    public void setSelectedSegmentIndex(int index) {
        // Any out-of-range value clears the selection instead of throwing.
        if ((index < 0) || (index >= segmentTitles.size())) {
            index = -1;
        }

        selectedIndex = index;

        for (int i = 0; i < segmentTitles.size(); ++i) {
            FMSTextView child = segmentViews.get(i);

            if (i == index) {
                // The selected segment is disabled so tapping it again has no effect.
                child.setEnabled(false);
                child.setTextColor(getResources().getColor(R.color.fmsSegmentedControlSelectedTint));
            } else {
                child.setEnabled(true);
                child.setTextColor(getResources().getColor(R.color.fmsSegmentedControlTint));
            }
        }
    }

    public boolean getIsMomentary() {
        return isMomentary;
    }

    public void setIsMomentary(boolean isMomentary) {
        // Only stored here; nothing in this class reads it except the getter.
        this.isMomentary = isMomentary;
    }
}
