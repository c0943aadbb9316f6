/*
 * Handler type that selects the completion-toggle constructor of ToolbarItemSet.
 */
package touchpoint.actions;

public interface ToolbarActionHandler extends ActionHandler {
}
