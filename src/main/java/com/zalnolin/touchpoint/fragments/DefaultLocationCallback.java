/*
 * Item listener that clears the stored default location. It removes DEFAULT_LOCATION_ID and
 * DEFAULT_LOCATION_NAME from the preferences named at construction and resets the fragment's
 * defaultLocationRemovedShown flag. With action 0 it then also shows the library home; any other
 * action value stops after clearing.
 */
package com.zalnolin.touchpoint.fragments;

import app.dialog.BarItem;
import app.dialog.ItemListener;
import util.Preferences;

public final class DefaultLocationCallback implements ItemListener {
    public final int action;
    public final LibraryFragment2 fragment;
    public final String preferencesName;

    public DefaultLocationCallback(LibraryFragment2 fragment, String preferencesName, int action) {
        this.action = action;
        this.fragment = fragment;
        this.preferencesName = preferencesName;
    }

    @Override
    public final void onAction(BarItem barItem) {
        switch (this.action) {
            case 0: {
                this.fragment.defaultLocationRemovedShown = false;
                Preferences.remove(this.preferencesName, "DEFAULT_LOCATION_ID");
                Preferences.remove(this.preferencesName, "DEFAULT_LOCATION_NAME");
                this.fragment.showLibraryHome(true);
                break;
            }
            default: {
                this.fragment.defaultLocationRemovedShown = false;
                Preferences.remove(this.preferencesName, "DEFAULT_LOCATION_ID");
                Preferences.remove(this.preferencesName, "DEFAULT_LOCATION_NAME");
            }
        }
    }
}
