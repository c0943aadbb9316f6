package com.zalnolin.touchpoint.fragments;

import app.dialog.BarItem;
import app.dialog.ItemListener;

/**
 * With dismissOnly set, the action does nothing. Otherwise it opens the library home.
 */
public final class ActionCallback implements ItemListener {
    public final LocationSelectionFragment fragment;
    public final boolean dismissOnly;

    public ActionCallback(LocationSelectionFragment fragment, boolean dismissOnly) {
        this.fragment = fragment;
        this.dismissOnly = dismissOnly;
    }

    @Override
    public final void onAction(BarItem barItem) {
        if (!this.dismissOnly) {
            this.fragment.showLibraryHome(true);
        }
    }
}
