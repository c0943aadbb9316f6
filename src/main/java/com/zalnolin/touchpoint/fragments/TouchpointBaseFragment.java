/*
 * Base fragment for screens in the main activity. When it appears it forces the orientation if the
 * activity's size class is 0, and once its view exists it fills the toolbar from item lists that
 * subclasses can override. It also lets subclasses post work to the UI thread through the main
 * activity, and does nothing if the fragment is hosted by another activity.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import app.dispatch.TaskDispatcher;
import app.background.FragmentPresenter;
import app.dialog.FMSFragment;
import app.dialog.NavigationController;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import java.util.ArrayList;

import org.sccm.mobl.R;

public class TouchpointBaseFragment extends FMSFragment {


    //
    // LIFE CYCLE
    //

    /**
     * Select an orientation to force depending on whether or not to lock default rotation to
     * portrait.
     *
     * {@inheritDoc}
     */
    @Override
    public void onAppear(final boolean imAppearing) {
        final TPMainActivity activity = (TPMainActivity) O();
        // Not attached to an activity, so there is nothing to change.
        if (activity == null) {
            return;
        }

        // Other size classes keep the orientation they already have.
        if (activity.getSizeClass() == 0) {
            final Resources res = activity.getResources();
            // The boolean resource decides between portrait only, with sensor flipping, and full
            // sensor rotation.
            activity.setRequestedOrientation(res.getBoolean(R.bool.tp_lock_rotation_to_portrait) ?
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT :
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }


    //
    // NAVIGATION
    //

    public ArrayList getPrimaryItems() {
        // Default empty list, used for the toolbar's left items unless a subclass overrides it.
        return new ArrayList<>();
    }

    public ArrayList getSecondaryItems() {
        return new ArrayList<>();
    }


    //
    // SUPPORT
    //

    public final void runOnMainActivity(Runnable r) {
        final Activity a = O();

        // If the host is not the main activity, the runnable is dropped without running.
        if (a instanceof TPMainActivity) {
            final TPMainActivity mainActivity = (TPMainActivity) a;
            mainActivity.runOnUiThread(new TaskDispatcher(mainActivity, 28, r));
        }
    }

    @Override
    public void onViewCreated(final View content, final Bundle savedInstanceState) {
        super.onViewCreated(content, savedInstanceState);

        // Without a navigation controller there is no toolbar to fill, so both item lists are
        // skipped.
        if (getNavigationController() != null) {
            FragmentPresenter toolbarHelper = getToolbarHelper();
            ArrayList secondaryItems = getSecondaryItems();
            // Copies are stored, so later changes to a subclass's list do not reach the toolbar;
            // the bar is refreshed after each side is set.
            toolbarHelper.rightItems = new ArrayList<>(secondaryItems);
            ((NavigationController) toolbarHelper.controller).updateNavigationBar();
            ArrayList primaryItems = getPrimaryItems();
            toolbarHelper.leftItems = new ArrayList<>(primaryItems);
            ((NavigationController) toolbarHelper.controller).updateNavigationBar();
        }
    }
}
