/*
 * Container where the navigate item set puts back first and forward last, then refreshes.
 */
package touchpoint.actions;

import app.dialog.ToolbarButton;

public interface ToolbarItemContainer {
	void addFirstItem(ToolbarButton item);
	void refreshItems();
	void addLastItem(ToolbarButton item);
}
