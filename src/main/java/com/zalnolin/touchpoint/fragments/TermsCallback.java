/*
 * Serves LibraryFragment as its pull-to-refresh listener, which calls refreshAfterTerms, and as a
 * message listener that receives a terms-of-service version.
 */
package com.zalnolin.touchpoint.fragments;

import app.billing.MessageListener;
import app.background.BackgroundTask;
import util.Preferences;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.session.AppState;

import com.zalnolin.touchpoint.net.RequestFactory;

public final class TermsCallback implements SwipeRefreshLayout.OnRefreshListener, MessageListener {
    public final LibraryFragment fragment;

    public TermsCallback(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refreshAfterTerms();
    }

    @Override
    public void onMessage(String message) {
        if (message != null) {
            String preferencesName = (String) AppState.getInstance().preferencesName;
            // only act on a terms version the user has not seen yet
            if (!Preferences.getString(preferencesName, "versionOfLastTermsOfService").equals(message)) {
                RequestFactory.fetchTermsOfService(message, new BackgroundTask(this.fragment, preferencesName, message, 17));
            }
        }
    }
}
