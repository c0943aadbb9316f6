package layout;

/**
 * The resolved size of a run; wrapValue is the widget's wrap-content size.
 */
public final class Dimension extends Anchor {
    public int wrapValue;

    public Dimension(LayoutWidget run) {
        super(run);
    }
}
