/*
 * Handler behind the download item; ToolbarItemSet passes it the download button through addItem.
 */
package touchpoint.actions;

import app.dialog.ToolbarButton;

public interface LocalContentHandler extends ActionHandler {
	void addItem(ToolbarButton downloadButton);
	void updateDownloadState(Object state);
}
