/*
 * Keeps process-wide state for the figure editing tools: one instance created on first request, a
 * static list of per-page histories, the surface's last known width and height, and tool settings
 * kept across a configuration change.
 */
package app.figure;

import android.content.Context;

import app.core.AppLog;
import app.figure2.Figure;

import java.util.ArrayList;

public final class CommandManager {

    public static CommandManager instance = null;
    public static ArrayList<FigureHistory> commandList;
    public final Context context;
    public boolean dirty = false;

    public Figure selected;
    public int scale = 1;
    public Integer lastSelected = -1;
    public volatile int width = -1;
    public int index;
    public volatile int height = -1;
    public String label = "";

    public boolean visible = false;

    public boolean pendingChange = false;
    public Figure pending;
    public boolean selectionActive = false;
    // Tool state kept across a configuration change; hasSavedState asks the surface to restore it.
    public boolean hasSavedState = false;
    public int savedColor = -1;
    public int savedMode = -1;
    public int savedSize = 16;
    public int orientation;

    public CommandManager(final Context context) {

        this.context = context;
        // commandList is static, so constructing another instance replaces the list seen through
        // every reference to CommandManager.commandList.
        commandList = new ArrayList();

    }

    /**
     * Later calls return the first instance and ignore the context they pass.
     */
    public static CommandManager getInstance(final Context context) {
        if (instance == null) {
            instance = new CommandManager(context);
        }
        return instance;
    }

    /**
     * These become the last known size that FigureHistory.updateScale compares a new size against;
     * updateScale reads them but never writes them back.
     */
    public final void setWidthHeight2(int w, int h) {
        AppLog.verbose("CommandManagersHistory::setWidthHeight(" + w + ", " + h);
        height = h;
        width = w;
    }
}
