/*
 * Marker handler type that selects the go-to-pages constructor of ToolbarItemSet.
 */
package touchpoint.actions;

public interface GoToPageHandler extends ActionHandler {
}
