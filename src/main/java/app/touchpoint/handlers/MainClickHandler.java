/*
 * Handles a press on a dialog button according to the action code. Codes 0 and 2 post
 * ActivityRunnable with code 3 to the UI thread. Code 1 first opens a fixed web page in a custom
 * tab and then does the same. Any other code finishes the activity.
 */
package app.touchpoint.handlers;

import android.net.Uri;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import app.dialog.BarItem;
import app.dialog.ItemListener;

public final class MainClickHandler implements ItemListener {
    public final int action;
    public final TPMainActivity activity;

    public MainClickHandler(int action, TPMainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onAction(BarItem item) {
        switch (action) {
            case 0:
                activity.runOnUiThread(new ActivityRunnable(3, activity));
                break;
            case 1:
                activity.openInCustomTab(Uri.parse("https://www.association.example/"));
                // fall through
            case 2:
                activity.runOnUiThread(new ActivityRunnable(3, activity));
                break;
            default:
                activity.finish();
                break;
        }
    }
}
