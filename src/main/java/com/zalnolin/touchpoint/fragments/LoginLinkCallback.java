/*
 * Receives the web-service response to a login link request made by an AuthenticationFragment. It
 * hands the payload, together with the email the link was requested for, to a TaskRunner with code
 * 5 on the UI thread.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;

import billing.LoginResponseCallback;
import app.camera.analysis.TaskRunner;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

public final class LoginLinkCallback implements LoginResponseCallback
{
    public final AuthenticationFragment fragment;

    public final String email;

    public LoginLinkCallback(AuthenticationFragment fragment, String email)
    {
        super();
        this.fragment = fragment;
        this.email = email;
    }

    public final void onResponse(FMSWebserviceCommonResponsePayload payload)
    {
        AuthenticationFragment fragment = this.fragment;
        fragment.hideProgress();
        final Activity activity = fragment.getActivity();
        // Progress is hidden even when the fragment has lost its activity, but in that case the
        // response is dropped.
        if(activity != null)
        {
            String email = this.email;
            activity.runOnUiThread(new TaskRunner(this, payload, email, activity, 5));
        }

    }
}
