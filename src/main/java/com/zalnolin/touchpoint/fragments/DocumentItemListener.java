/*
 * Bar-item action that leaves the current document detail screen and opens the stored document in
 * the main activity. The mode set at construction decides whether the detail fragment's own
 * document is first marked completed. Both paths then ask the navigation controller, when there is
 * one, to handle back with false, and open the stored document with an empty string and null.
 */
package com.zalnolin.touchpoint.fragments;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.dialog.BarItem;
import app.dialog.ItemListener;
import app.dialog.NavigationController;
import app.touchpoint.document.TouchpointDocument;
import app.notification.NotificationActionListener;

public final class DocumentItemListener implements ItemListener {
    public final int mode;
    public final NotificationActionListener fragment;
    public final TPMainActivity activity;
    public final TouchpointDocument callback;

    public DocumentItemListener(NotificationActionListener fragment, TPMainActivity activity, TouchpointDocument callback, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onAction(BarItem item) {
        NotificationActionListener listener = this.fragment;
        TPMainActivity activity = this.activity;
        TouchpointDocument document = this.callback;
        NavigationController host;
        switch (this.mode) {
            case 0:
                // The listener's target is cast to DocumentDetailFragment without a check, so any
                // other target type throws ClassCastException here and in the default branch.
                host = ((DocumentDetailFragment) listener.target).getNavigationController();
                if (host != null) {
                    host.handleBackPress(false);
                }

                activity.openDocument(document, "", null);
                return;
            default:
                DocumentDetailFragment detail = (DocumentDetailFragment) listener.target;
                // Any mode other than 0 marks the detail fragment's current document completed
                // before leaving it.
                detail.document.setCompleted(true);
                host = detail.getNavigationController();
                if (host != null) {
                    host.handleBackPress(false);
                }

                activity.openDocument(document, "", null);
        }
    }
}
