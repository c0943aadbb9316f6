/*
 * Abstract layout run for one axis of a container widget. It owns a start anchor, an end anchor
 * and a dimension, and resolves them from the runs of the widgets its anchors point to. Static
 * helpers map a widget anchor's target onto the matching anchor of that target widget's horizontal
 * or vertical run. The connect methods wire dependency edges in both directions. applyConstraints
 * reads the parent widget's min/max sizes, percents, ratio and biases, and does nothing until both
 * target anchors are resolved. Subclasses supply reset, the per-axis resolve steps and the
 * completion check.
 */
package layout;

import app.background.DialogHelper;
import app.container.ContainerAnchor;
import app.container.ContainerWidget;

public abstract class LayoutWidget implements LayoutComponent {

    /**
     * Chooses how applyConstraints derives the size when dimensionMode is 3: 0 fills the span, 1
     * takes the wrap size capped by the span, 2 takes a percent of the parent's target run, and 3
     * takes a ratio of the other axis.
     */
    public int dimensionBehaviour;
    public LayoutGroup group;

    // 3 means the dimension is resolved from the constraints
    public int dimensionMode;

    /**
     * Size of this run along its axis; once resolved, applyConstraints stops deriving it and only
     * places the anchors.
     */
    public final Dimension dimension = new Dimension(this);
    public int axis = 0;
    public boolean finished = false;

    /**
     * Start and end anchors of this run
     */
    public final Anchor mLeft = new Anchor(this);
    public final Anchor mRight = new Anchor(this);

    public int kind = 1;

    /**
     * Widget whose sizes, ratios and biases this run reads
     */
    public ContainerWidget mParent;

    /*-------------------------------------------------------------------------------*/
    // Constructors
    /*-------------------------------------------------------------------------------*/

    public LayoutWidget(ContainerWidget parent) {
        // The parent is kept only for reading sizes, limits, percents, ratio and biases; the
        // anchors and dimension already name this run as their owner through the field
        // initializers.
        mParent = parent;
    }

    /*-------------------------------------------------------------------------------*/
    // Utility methods for anchors
    /*-------------------------------------------------------------------------------*/

    /**
     * Returns the run anchor that the target of the given anchor maps to.
     *
     * @param anchor the widget anchor
     * @return the matching run anchor, or null if the anchor has no target
     */
    public static Anchor findTargetAnchor(ContainerAnchor anchor) {
        // Without a target there is nothing to follow; applyConstraints reads the result directly,
        // so it expects both anchors to have targets.
        if (anchor.target == null) {
            return null;
        }
        Anchor target = null;
        // Resolved types 1 and 3 pick the target widget's horizontal start and end, 2 and 4 its
        // vertical start and end, and 5 its vertical baseline.
        switch (DialogHelper.resolveType(anchor.target.type)) {
            case 1:
                target = anchor.target.owner.horizontal.mLeft;
                break;
            case 2:
                target = anchor.target.owner.vertical.mLeft;
                break;
            case 3:
                target = anchor.target.owner.horizontal.mRight;
                break;
            case 4:
                target = anchor.target.owner.vertical.mRight;
                break;
            case 5:
                target = anchor.target.owner.vertical.baseline;
                break;
            // Any other resolved type leaves the result null.
            default:
                break;
        }
        return target;
    }


    public static Anchor findAnchorAt(ContainerAnchor anchor, int direction) {
        if (anchor.target == null) {
            return null;
        }
        ContainerWidget targetWidget = anchor.target.owner;
        // Unlike findTargetAnchor, the axis comes from the caller, and the type only picks start
        // (1 or 2) or end (3 or 4); any other type gives null.
        LayoutWidget parentRun = direction == 0 ? targetWidget.horizontal : targetWidget.vertical;
        Anchor target = null;
        switch (DialogHelper.resolveType(anchor.target.type)) {
            case 1, 2 ->
                    target = parentRun.mLeft;
            case 3, 4 ->
                    target = parentRun.mRight;
        }
        return target;
    }

    /*-------------------------------------------------------------------------------*/
    // Dependencies
    /*-------------------------------------------------------------------------------*/

    /**
     * @return the resolved dimension, or 0 if it is not resolved yet
     */
    public long getResolvedDimension() {
        // Both an unresolved run and a resolved size of 0 return 0, so the result alone cannot
        // tell them apart.
        if (dimension.resolved) {
            return dimension.value;
        }
        return 0L;
    }

    /*-------------------------------------------------------------------------------*/

    // Direct connection

    /*-----------------------------------------------------------------------------*/

    /**
     * Makes {@code from} depend on {@code to} with the given margin.
     */
    public static void connect(Anchor from, Anchor to, int margin) {
        // Edges go both ways: from lists to as a target, and to lists from as a dependent. Calling
        // again appends another pair of entries and overwrites the margin, so the last margin
        // wins.
        from.mTarget.add(to);
        from.mMargin = margin;
        to.mDependents.add(from);
    }

    public final void connectWithDimension(Anchor from, Anchor to, int margin, Dimension dimension) {
        // from gets two targets, to and this run's own dimension, and registers as a dependent of
        // to and of the passed dimension; the margin argument is stored as the multiplier.
        from.mTarget.add(to);
        from.mTarget.add(this.dimension);
        from.mMultiplier = margin;
        from.mValueDimension = dimension;
        to.mDependents.add(from);
        dimension.mDependents.add(from);
    }

    /**
     * Raises size to the parent's minimum, then caps it at the maximum. For example, a minimum of
     * 10 turns 5 into 10, and a maximum of 50 turns 80 into 50.
     */
    public final int clampDimension(int size, int direction) {
        int dimension;

        if (direction == 0) {
            int maxWidth = mParent.mMaxWidth;
            dimension = Math.max(mParent.mMinWidth, size);
            // A maximum of 0 or less means there is no upper cap.
            if (maxWidth > 0) {
                dimension = Math.min(maxWidth, dimension);
            }
            if (dimension != size) {
                size = dimension;
            }
        } else {
            int maxHeight = mParent.mMaxHeight;
            dimension = Math.max(mParent.mMinHeight, size);
            if (maxHeight > 0) {
                dimension = Math.min(maxHeight, dimension);
            }
            if (dimension != size) {
                size = dimension;
            }
        }
        return size;
    }

    /**
     * Resolves the dimension, start and end of this run from the targets of two anchors.
     *
     * @param left      start anchor of the widget
     * @param right     end anchor of the widget
     * @param direction 0 for horizontal, 1 for vertical
     */
    public final void applyConstraints(ContainerAnchor left, ContainerAnchor right, int direction) {
        // Each widget anchor is mapped to the run anchor of the widget it points at, so positions
        // come from the neighbours' resolved runs.
        Anchor mainStart = findTargetAnchor(left);
        Anchor mainEnd = findTargetAnchor(right);
        // Nothing can be placed until both ends are known; the method does no work until a later
        // call finds them resolved.
        if (!mainStart.resolved || !mainEnd.resolved) {
            return;
        }

        int startPos = mainStart.value + left.getMargin();
        int endPos = mainEnd.value - right.getMargin();
        // For example, a start target at 0 with margin 8 and an end target at 200 with margin 8
        // give start 8, end 192 and a span of 184.
        int dim = endPos - startPos;

        Dimension guide = dimension;
        // A size is derived here only when it is not yet resolved and the mode is 3; otherwise the
        // existing size is used, or the method returns below.
        if (!guide.resolved && dimensionMode == 3) {
            switch (dimensionBehaviour) {
                case 0 -> {
                    // Fills the whole margin-adjusted span, then clamps it to the parent's limits.
                    int width = clampDimension(dim, direction);
                    guide.resolve(width);
                }
                case 1 -> {
                    // Uses the clamped wrap size, but never more than the span.
                    int min = Math.min(clampDimension(guide.wrapValue, direction), dim);
                    guide.resolve(min);
                }
                case 2 -> {
                    // percent of the parent's dimension
                    if (mParent.target != null) {
                        Dimension dim2;
                        if (direction == 0) {
                            dim2 = mParent.target.horizontal.dimension;
                        } else {
                            dim2 = mParent.target.vertical.dimension;
                        }
                        if (dim2.resolved) {
                            float ratio;
                            if (direction == 0) {
                                ratio = mParent.mHorizontalPercent;
                            } else {
                                ratio = mParent.mVerticalPercent;
                            }
                            // Rounds half up for positive values: a width of 333 at 0.5 gives
                            // 166.5 + 0.5, which truncates to 167.
                            int clamped = (int) (dim2.value * ratio + 0.5f);
                            clamped = clampDimension(clamped, direction);
                            guide.resolve(clamped);
                        }
                    }
                }
                case 3 -> {
                    // ratio of the other axis' dimension
                    LayoutWidget horizontalRun = mParent.horizontal;
                    // If both axes are ratio-driven, each would wait on the other, so neither
                    // resolves here.
                    if (!(horizontalRun.dimensionMode == 3 && horizontalRun.dimensionBehaviour == 3
                            && mParent.vertical.dimensionMode == 3 && mParent.vertical.dimensionBehaviour == 3)) {
                        Dimension other = (direction == 0 ? mParent.vertical : horizontalRun).dimension;
                        if (other.resolved) {
                            int dimensionRatio;
                            float val = mParent.mDimensionRatio;
                            float resolvedDim = other.value;
                            // The ratio is width over height: with ratio 2 and another side of
                            // 100, a horizontal run resolves to 200 and a vertical run to 50.
                            if (direction == 1) {
                                dimensionRatio = (int) (resolvedDim / val + 0.5F);
                            } else {
                                dimensionRatio = (int) (val * resolvedDim + 0.5F);
                            }
                            guide.resolve(dimensionRatio);
                        }
                    }
                }
                default -> {
                }
            }
        }

        // nothing more to do until the dimension is resolved
        if (!guide.resolved) {
            return;
        }
        // Exact fit: the anchors sit on the margin-adjusted ends and the bias has no effect.
        if (guide.value == dim) {
            mLeft.resolve(startPos);
            mRight.resolve(endPos);
            return;
        }
        float bias;
        if (direction == 0) {
            bias = mParent.mHorizontalBias;
        } else {
            bias = mParent.mVerticalBias;
        }
        // When both sides point at the same anchor, margins are dropped and the run is centred on
        // that point. For example, point 50 and size 20 give 50.5 - 10 = 40.5, so left is 40 and
        // right is 60.
        if (mainStart == mainEnd) {
            startPos = mainStart.value;
            endPos = mainEnd.value;
            bias = 0.5f;
        }
        // The bias shares the slack between span and size. For example, a span of 0 to 100, size
        // 60 and bias 0.5 give 0.5 + 40 * 0.5 = 20.5, so left is 20 and right is left plus size,
        // 80.
        mLeft.resolve((int) (startPos + 0.5f + (endPos - startPos - guide.value) * bias));
        mRight.resolve(mLeft.value + guide.value);
    }

    /*-------------------------------------------------------------------------------*/
    // Responsible for the layout solving / resolving / iteration steps
    /*-------------------------------------------------------------------------------*/

    public abstract void reset();

    public abstract void resolveHorizontal();

    public abstract void resolveVertical();

    public abstract boolean isComplete();
}
