package app.container;

import app.downloads.DataHolder;

import layout.LayoutWidget;
import layout.VerticalLayout;

/**
 * A widget of the constraint layout (ConstraintWidget): its size limits, ratio, biases, parent
 * and the two runs that resolve it.
 */
public abstract class ContainerWidget {
    public ContainerWidget target;
    public LayoutWidget horizontal;
    public VerticalLayout vertical;
    public int mMinWidth;
    public int mMaxWidth;
    public int mMinHeight;
    public int mMaxHeight;
    public float mHorizontalPercent = 1.0f;
    public float mVerticalPercent = 1.0f;
    public float mDimensionRatio = 0.0f;
    public float mHorizontalBias = 0.5f;
    public float mVerticalBias = 0.5f;

    public void reset() {
        target = null;
        mMinWidth = mMaxWidth = mMinHeight = mMaxHeight = 0;
        mHorizontalPercent = mVerticalPercent = 1.0f;
        mDimensionRatio = 0.0f;
        mHorizontalBias = mVerticalBias = 0.5f;
    }

    /** Hands the solver's cache on so the widget's solver variables can be reset (none held here). */
    public void propagate(DataHolder cache) {
    }
}
