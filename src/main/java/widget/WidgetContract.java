package widget;

/**
 * Marks a layout that takes part in the app's widget handling; it asks nothing of the layout.
 */
public interface WidgetContract {
}
