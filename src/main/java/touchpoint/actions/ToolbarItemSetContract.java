/*
 * Contract for item sets: a kind used for ordering and the buttons to show.
 */
package touchpoint.actions;

import app.dialog.ToolbarButton;

public interface ToolbarItemSetContract {
	OperationType getKind();
	ToolbarButton[] getViews();
}
