/*
 * Handles terms-of-service events on behalf of a DocumentFragment. An update notice hides the
 * fragment's progress indicator, and a message carrying a version starts a download of the terms
 * only when that version differs from the one stored for the current user.
 */
package com.zalnolin.touchpoint.fragments;

import app.billing.MessageListener;
import com.zalnolin.touchpoint.net.RequestFactory;
import util.Preferences;
import app.session.AppState;
import terms.TermsListener;
import app.background.BackgroundTask;

public final class DocumentTermsListener implements TermsListener, MessageListener
{
    public final DocumentFragment fragment;

    public DocumentTermsListener(DocumentFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onTermsUpdated()
    {
        this.fragment.hideProgress();
    }

    @Override
    public final void onMessage(String version)
    {
        DocumentFragment fragment = this.fragment;
        if(version != null)
        {
            // The stored version is read from the preferences set named by the current session, so
            // each preferences set keeps its own last version. A null version ends the handler
            // without any request.
            String userKey = (String) AppState.getInstance().preferencesName;
            // request the terms of service only when the version differs from the stored one
            if(!Preferences.getString(userKey, "versionOfLastTermsOfService").equals(version))
            {
                RequestFactory.fetchTermsOfService(version, new BackgroundTask(fragment, userKey, version, 16));
            }
        }
    }
}
