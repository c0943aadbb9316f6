/*
 * Bar-item action that closes a document detail screen by calling the navigation controller's back
 * handling with true. Mode 0 first marks the detail fragment's document completed, and any other
 * mode only navigates back.
 */
package com.zalnolin.touchpoint.fragments;

import app.dialog.BarItem;
import app.dialog.ItemListener;
import app.dialog.NavigationController;
import app.notification.NotificationActionListener;

public final class NotificationItemListener implements ItemListener {
    public final int mode;
    public final NotificationActionListener fragment;

    public NotificationItemListener(NotificationActionListener fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onAction(BarItem item) {
        NotificationActionListener listener = this.fragment;
        switch (this.mode) {
            case 0:
                // The listener's target must be a DocumentDetailFragment, because both branches
                // cast it without a check.
                DocumentDetailFragment detail = (DocumentDetailFragment) listener.target;
                detail.document.setCompleted(true);
                NavigationController host = detail.getNavigationController();
                // Without a navigation controller, the completed flag is still set and nothing
                // else happens.
                if (host != null) {
                    host.handleBackPress(true);
                }

                return;
            default:
                NavigationController navigationHost = ((DocumentDetailFragment) listener.target).getNavigationController();
                if (navigationHost != null) {
                    navigationHost.handleBackPress(true);
                }
        }
    }
}
