/*
 * Shows the splash screen while authentication settles, then hands over to the main screen.
 * onStart records the start time. An unauthenticated session in an app that does not require an
 * account starts an anonymous login; its success saves the profile into the shared session and
 * posts a SplashRunnable. In every other case checkLogin runs directly. checkLogin decides whether
 * a login is needed and, when online, fetches user data and the terms version. When offline it
 * calls proceedToMain on a worker thread. proceedToMain keeps the splash up for at least one
 * second, then starts the login flow or opens the main activity.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.user.UserProfile;
import app.billing.AuthenticationListener;
import app.background.BackgroundTask;
import app.core.FMSApplication;
import app.dialog.DispatchAdapter;
import app.dispatch.ActionContext;
import app.downloads.DataHolder;
import app.touchpoint.handlers.LoginLinkRunnable;
import app.touchpoint.handlers.ActivityRunnable;
import network.Connectivity;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;

import org.sccm.mobl.R;

public class SplashFragment extends TouchpointBaseFragment implements AuthenticationListener {

    public static final int DEFAULT_TYPE = 0;

    /**
     * Set in onStart. proceedToMain measures the one-second minimum display time from it.
     */
    public long startTime;
    /**
     * navigationDone is read under the fragment's own lock in proceedToMain. needsLogin changes
     * only in checkLogin, when the authentication resource flag is set.
     */
    public boolean navigationDone, needsLogin = false;

    @Override
    public final void dismissModal(boolean animated, final Runnable completion) {
        // Each modal dismissal from this screen wraps the caller's completion in a
        // LoginLinkRunnable, which holds on to the original completion.
        super.dismissModal(animated, new LoginLinkRunnable(this, 16, completion));
    }

    @Override
    public final void onAuthenticated(TPAuthenticationRequest request, TPAuthenticationResponse response) {
        // Copies name, email and identifier from the response, and the method from the request,
        // into the shared session, and saves it before continuing on the UI thread.
        UserProfile session = ActionContext.getInstance().session;
        session.firstName = response.firstname;
        session.lastName = response.lastname;
        session.email = response.email;
        session.identifier = response.identifier;
        session.authMethod = request.method;
        session.save();
        runOnUiThread(new SplashRunnable(this,2));
    }

    @Override
    public final void onAuthenticationFailed(TPAuthenticationRequest request, FMSWebserviceCommonResponsePayload response) {
        TPMainActivity activity = (TPMainActivity) getActivity();
        if (activity != null) {
         // The failure response is handed to a BackgroundTask on the activity's UI thread. Nothing
         // happens once the fragment has no activity.
         activity.runOnUiThread(new BackgroundTask(this, response, activity, 18));
        }
    }

    public final void checkLogin() {
        // Creates the shared DataHolder on first use and reuses it afterwards.
        DataHolder thirdInstance = DataHolder.sThirdInstance;
        if (thirdInstance == null) {
            thirdInstance = new DataHolder(8);
            DataHolder.sThirdInstance = thirdInstance;
        }
        DataHolder user = thirdInstance;

        Resources res = getResources();

        if (res.getBoolean(R.bool.tp_wildapricot_authentication)) {
            // Without the flag, needsLogin keeps its current value, which starts as false.
            needsLogin = !user.hasCredentials();
        }

        if (Connectivity.isConnected()) {
            if (needsLogin) {
                user.fetchUserData(new SplashRunnable(this ,0),

                        new SplashRunnable(this ,1));
            }

            // The terms version is fetched whenever online, whether or not a login is needed.
            RequestFactory.fetchTermsVersion(new DispatchAdapter(10
                    , this));
        } else {
            // A separate thread is needed because proceedToMain may sleep for up to a second.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    proceedToMain();
                }
            }).start();
        }
    }

    public final void proceedToMain() {
        long elapsed = System.currentTimeMillis() - startTime;
        // Example: 300 ms after onStart the thread sleeps 700 ms; at 1000 ms or later it does not
        // wait. An interrupt only cuts the wait short.
        long diff = 1000 - elapsed;
        if (diff > 0) {
            try {
                Thread.sleep(diff);
            } catch (InterruptedException e) {
            }
        }
        boolean done;
        synchronized (this) {
            done = navigationDone;
        }
        // A pending login starts SplashRunnable type 3 on a new thread. Otherwise the main screen
        // opens through an ActivityRunnable on the UI thread, which is skipped if the fragment is
        // detached.
        if (!done && needsLogin) {
            new Thread(new SplashRunnable(this, 3)).start();
        } else {
            TPMainActivity activity = (TPMainActivity) getActivity();
            if (activity != null) {
                runOnUiThread(new ActivityRunnable(11, activity));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.tp_splash_screen, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        UserProfile session = ActionContext.getInstance().session;
        // An authenticated session, or an app that requires an account, goes straight to
        // checkLogin. The anonymous login returns early and leaves the next step to the
        // authentication callbacks.
        if(!session.isAuthenticated()) {
            if (!FMSApplication.getInstance().getResources().getBoolean(R.bool.tp_account_required)) {
                // Attempt an anonymous login
                RequestFactory.authenticate(new TPAuthenticationRequest(), SplashFragment.this);
                return;
            }
        }
        checkLogin();
    }
}
