/*
 * Abstract container widget that keeps an untyped list of child widgets, empties it on reset, and
 * passes each propagated value first to itself and then to every child.
 */
package app.container;

import app.downloads.DataHolder;

import java.util.ArrayList;

public abstract class CompositeNode extends ContainerWidget {
    public ArrayList children;

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    @Override
    public final void propagate(DataHolder value) {
        super.propagate(value);
        // Each element must be a ContainerWidget, or the cast throws.
        for (int i = 0, l = children.size(); i < l; i++) {
            ((ContainerWidget) children.get(i)).propagate(value);
        }
    }

    public abstract void update();
}
