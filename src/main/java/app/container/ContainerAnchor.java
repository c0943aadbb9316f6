package app.container;

/**
 * One side of a widget and the anchor of another widget it is constrained to (ConstraintAnchor).
 */
public final class ContainerAnchor {
    public enum Type { NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE, CENTER, CENTER_X, CENTER_Y }

    public final ContainerWidget owner;
    public final Type type;
    public ContainerAnchor target;
    public int margin;

    public ContainerAnchor(ContainerWidget owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    public int getMargin() {
        return target == null ? 0 : margin;
    }
}
