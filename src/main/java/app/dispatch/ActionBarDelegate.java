package app.dispatch;

import androidx.appcompat.app.ActionBar;

import app.util.ActionBarHost;

/**
 * The action bar with its R8 members: p is hidden-by-app, k(fromSystem) applies the visibility.
 */
public final class ActionBarDelegate extends ActionBarHost {
    public boolean p;

    public ActionBarDelegate(ActionBar bar) {
        super(bar);
    }

    public void k(boolean fromSystem) {
        if (p) {
            bar.hide();
        } else {
            bar.show();
        }
    }
}
