/*
 * Serves as both the network callback and the UI-thread runnable: onResponse stores the reply and
 * posts this object, then run builds a sent or failed dialog from that stored payload.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

import app.dialog.BarItem;
import app.dialog.StyledAlertDialog;
import billing.LoginResponseCallback;

import org.sccm.mobl.R;

/**
 * Receives the answer to a password-reset request, hides the sign-in screen's progress and tells
 * the user on the UI thread whether the reset e-mail was sent.
 */
public final class PasswordResetCallback implements LoginResponseCallback, Runnable {
    public final AuthenticationFragment fragment;
    public final Activity activity;
    public FMSWebserviceCommonResponsePayload payload;

    public PasswordResetCallback(AuthenticationFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResponse(FMSWebserviceCommonResponsePayload payload) {
        // The payload must be stored before posting, because run reads it later on the UI thread.
        this.payload = payload;
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        fragment.hideProgress();
        StyledAlertDialog dialog;
        if (payload.success) {
            dialog = new StyledAlertDialog(activity, R.string.authorization_forgot_password_reset_sent,
                    R.string.authorization_forgot_password_reset_sent_msg);
        } else {
            // On failure the message is the server's error description rather than a fixed string.
            dialog = new StyledAlertDialog(activity, activity.getString(R.string.authorization_forgot_password_reset_failed),
                    payload.error.description, 3);
        }
        // There is one OK action and no listener attached.
        dialog.addAction(new BarItem(R.string.fms_ok, 2, null));
        dialog.show();
    }
}
