package app.util;

import androidx.appcompat.app.ActionBar;

/** An activity's action bar (appcompat ActionBar), as BaseActivity.m() returns it. */
public class ActionBarHost {
    public final ActionBar bar;

    public ActionBarHost(ActionBar bar) {
        this.bar = bar;
    }
}
