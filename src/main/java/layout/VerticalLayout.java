package layout;

import app.container.ContainerWidget;

/**
 * The vertical run of a widget, which also has a baseline anchor.
 */
public abstract class VerticalLayout extends LayoutWidget {
    public final Anchor baseline = new Anchor(this);

    public VerticalLayout(ContainerWidget parent) {
        super(parent);
        this.axis = 1;
    }
}
