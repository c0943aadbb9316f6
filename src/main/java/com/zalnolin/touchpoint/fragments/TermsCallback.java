package com.zalnolin.touchpoint.fragments;

import app.billing.MessageListener;
import common.ResultCallback;
import prefs.Preferences;
import refresh.RefreshListener;
import user.UserManager;

import com.zalnolin.touchpoint.net.TermsOfServiceRequest;

/**
 * Forwards library refreshes and terms-version messages to the LibraryFragment.
 */
public final class TermsCallback implements RefreshListener, MessageListener {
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
        // A null message means there is no terms version to check, so nothing is fetched.
        if (message != null) {
            String preferencesName = (String) UserManager.getInstance().preferencesName;
            // only act on a terms version the user has not seen yet
            if (!Preferences.getString(preferencesName, "versionOfLastTermsOfService").equals(message)) {
                // Fetches that terms version. The callback is given the preference name and the
                // version, with tag 17.
                TermsOfServiceRequest.fetch(message, new ResultCallback(this.fragment, preferencesName, message, 17));
            }
        }
    }
}
