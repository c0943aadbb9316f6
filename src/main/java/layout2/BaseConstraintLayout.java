/*
 * Abstract ConstraintLayout base for WidgetContract views, built through the superclass with a
 * null context and null attributes.
 */
package layout2;

import androidx.constraintlayout.widget.ConstraintLayout;

import widget.WidgetContract;

public abstract class BaseConstraintLayout extends ConstraintLayout implements WidgetContract {
    public static final int DEFAULT_VALUE = 0;

    protected BaseConstraintLayout() {
        super(null, null);
    }
}
