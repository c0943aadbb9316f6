/*
 * Marker handler type that selects the rating constructor of ToolbarItemSet.
 */
package touchpoint.actions;

public interface RateHandler extends ActionHandler {
}
