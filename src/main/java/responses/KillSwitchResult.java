package responses;

import android.app.Activity;

import app.background.LinkHolder;
import app.dialog.ActionListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The kill-switch answer. "action" is one of ACTIONS (its index is kept); actions 1 and 3 show an
 * alert with title, message and one button per entry of "actions".
 */
public final class KillSwitchResult {

    public static final String[] ACTIONS = {"ok", "warn", "silent", "block"};

    public final int action;
    public final String title;
    public final String message;
    public final LinkHolder[] actions;
    public Object dialog;

    public KillSwitchResult(JSONObject json) {
        String name = json.optString("action", "ok");
        int index = 0;
        for (int i = 0; i < ACTIONS.length; i++) {
            if (ACTIONS[i].equalsIgnoreCase(name)) {
                index = i;
            }
        }
        this.action = index;
        this.title = json.optString("title");
        this.message = json.optString("message");
        JSONArray buttons = json.optJSONArray("actions");
        int count = buttons == null ? 0 : buttons.length();
        this.actions = new LinkHolder[count];
        for (int i = 0; i < count; i++) {
            this.actions[i] = new LinkHolder(buttons.optJSONObject(i));
        }
    }

    /** A button's work is done: the alert closes; a blocking answer also closes the screen. */
    public static void dispatch(KillSwitchResult result, ActionListener dismiss, Activity activity) {
        dismiss.dismissDialog();
        if (result.action == 3) {
            activity.finish();
        }
    }
}
