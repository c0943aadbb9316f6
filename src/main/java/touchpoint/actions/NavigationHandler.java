/*
 * Handler behind the navigate item set, supplying the buttons' container and whether refresh
 * exists.
 */
package touchpoint.actions;

public interface NavigationHandler extends ActionHandler {
	void goForward();

	ToolbarItemContainer getContainer();

	boolean hasRefresh();

	void reload();
	void goBack();
}
