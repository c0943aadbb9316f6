/*
 * Activity hosting one root FMSFragment in the fmsRootFragmentContainer layout and routing back
 * presses to it. setRootFragment sends the will/did appear and disappear callbacks, and commits a
 * fragment transaction only while pendingRestore is false. pendingRestore is set during onCreate
 * of a recreated activity and after onSaveInstanceState; onCreate and onStart clear it and then
 * reinstall the root. A recreated activity learns its root from a RestoredFragmentObserver keyed
 * by the saved identifier. Each resume may also start a killswitch request on a new thread.
 */
package app.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.core.FMSApplication;
import app.core.AppLog;
import app.core.PendingRequest;
import app.dispatch.ActionBarDelegate;
import app.dispatch.TaskDispatcher;

import app.util.ActionBarHost;
import app.common.ApiUrls;

import org.sccm.mobl.R;

public abstract class FMSFragmentActivity extends FMSActivity {
    public static final int DEFAULT_LEVEL = 0;
    public boolean pendingRestore = false;
    public FMSFragment rootFragment = null;
    public PendingRequest restoredObserver;

    @Override
    public void onBackPressed() {
        FMSFragment fragment = this.rootFragment;
        // Back reaches the superclass only when there is no root or the root chain reports that it
        // did not consume the press.
        if (fragment == null || !fragment.handleBackPress(true)) {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle state) {
        AppLog.verbose("+FMSFragmentActivity:onCreate");
        // Registered before super.onCreate so that a restored-fragment notification posted during
        // it already finds the observer. The observer then calls setRootFragment, which builds no
        // transaction because pendingRestore is set.
        if (state != null) {
            this.pendingRestore = true;
            String rootIdentifier = state.getString("FMSFragment.rootFragmentIdentifier");

            RestoredFragmentObserver observer = new RestoredFragmentObserver(this, 1, rootIdentifier);
            this.restoredObserver = androidx.activity.result.c_2.z().i("FMSFragment.fragmentRestored", observer);
        }

        super.onCreate(state);

        ActionBarHost actionBarHost = this.m();
        if (actionBarHost != null) {
            ActionBarDelegate actionBar = (ActionBarDelegate) actionBarHost;
            if (!actionBar.p) {
                actionBar.p = true;
                actionBar.k(false);
            }
        }

        this.setContentView(R.layout.fms_fragment_activity);
        // Reinstalls a root that was set during restore but has not been added yet.
        this.pendingRestore = false;
        FMSFragment fragment = this.rootFragment;
        if (fragment != null && !fragment.isAdded()) {
            this.setRootFragment(fragment);
        }

        AppLog.verbose("-FMSFragmentActivity:onCreate");
    }

    @Override
    public void onDestroy() {
        AppLog.debug("+FMSFragmentActivity:onDestroy");
        // The observer exists only for an activity created with saved state, hence the null check.
        if (this.restoredObserver != null) {
            androidx.activity.result.c_2.z().R(this.restoredObserver);
        }
        super.onDestroy();
        AppLog.debug("-FMSFragmentActivity:onDestroy");
    }

    @Override
    public void onStart() {
        AppLog.debug("+FMSFragmentActivity:onStart");
        super.onStart();
        // Reapplies the root that was held back after onSaveInstanceState left pendingRestore set.
        if (this.pendingRestore) {
            this.pendingRestore = false;
            FMSFragment fragment = this.rootFragment;
            if (fragment != null) {
                this.setRootFragment(fragment);
            }
        }

        AppLog.debug("-FMSFragmentActivity:onStart");
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        AppLog.debug("+FMSFragmentActivity:onStop");
        super.onStop();
        AppLog.debug("-FMSFragmentActivity:onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume unless a subclass overrides shouldCheckKillswitch. The request URL
        // is the base URL plus miscellaneous/1/killswitch, and the work runs on a new thread
        // rather than here.
        if (this.shouldCheckKillswitch()) {
            FMSApplication application = FMSApplication.getInstance();
            Uri baseUrl = ApiUrls.getBaseUrl();
            Uri.Builder builder = baseUrl.buildUpon();
            builder.appendPath("miscellaneous");
            builder.appendPath("1");
            builder.appendPath("killswitch");
            Uri uri = builder.build();
            KillSwitchRequest killswitchReq = new KillSwitchRequest(uri, application.getAppId(), application.versionName);
            new Thread(new TaskDispatcher(this, 22, killswitchReq)).start();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        FMSFragment fragment = this.rootFragment;
        if (fragment != null) {
            state.putString("FMSFragment.rootFragmentIdentifier", fragment.fragmentIdentifier);
        }
        // From here until onStart, setRootFragment updates fields and callbacks but builds no
        // transaction.
        this.pendingRestore = true;
    }

    public final void presentOnRoot(FMSFragment fragment) {
        FMSFragment root = this.rootFragment;
        if (root != null) {
            root.presentFragment(fragment);
        }

    }

    public final void setRootFragment(FMSFragment rootFragment) {
        FMSFragment previous = this.rootFragment;
        // Callbacks are sent only when the root actually changes; setting the same fragment again
        // only repeats the transaction.
        if (previous != null && previous != rootFragment) {
            previous.notifyWillDisappear(false);
        }

        this.rootFragment = rootFragment;
        rootFragment.hostActivity = this;

        if (previous != rootFragment) {
            rootFragment.onPrepareAppear(false);
        }

        if (!this.pendingRestore) {
            androidx.fragment.app.j0_2 manager = this.Q.g();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);

            // Add the fragment to an empty container, otherwise replace what is shown.
            if (((LinearLayout) this.findViewById(R.id.fmsRootFragmentContainer)).getChildCount() == 0) {
                transaction.e(R.id.fmsRootFragmentContainer, rootFragment, null, 1);
            } else {
                transaction.k(R.id.fmsRootFragmentContainer, rootFragment);
            }
            transaction.d(true);
        }

        // Did-disappear and did-appear come after the transaction, so the will-callbacks precede
        // the swap and the did-callbacks follow it.
        if (previous != null && previous != rootFragment) {
            previous.notifyDisappeared(false);
        }

        if (previous != rootFragment) {
            rootFragment.notifyAppeared(false);
        }
    }

    public boolean shouldCheckKillswitch() {
        return true;
    }
}
