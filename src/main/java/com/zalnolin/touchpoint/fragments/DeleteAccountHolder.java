/*
 * Keeps the delete-account fragment, its root view and its send-email layout in final fields for a
 * ClickListener; it declares nothing beyond the constructor.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import app.billing.ClickListener;

public final class DeleteAccountHolder implements ClickListener {
    public final DeleteAccountFragment fragment;
    public final View view;
    public final RelativeLayout sendEmailLayout;

    public DeleteAccountHolder(DeleteAccountFragment fragment, View view, RelativeLayout sendEmailLayout) {
        this.fragment = fragment;
        this.view = view;
        this.sendEmailLayout = sendEmailLayout;
    }
}
