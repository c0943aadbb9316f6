/*
 * Item listener that, on any action, sends the library fragment back to its home view with
 * showLibraryHome(true), unless it was built with dismissOnly, in which case it does nothing.
 */
package com.zalnolin.touchpoint.fragments;

import app.dialog.BarItem;
import app.dialog.ItemListener;

public final class ActionCallback implements ItemListener {
    public final LibraryFragment2 fragment;
    public final boolean dismissOnly;

    public ActionCallback(LibraryFragment2 fragment, boolean dismissOnly) {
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
