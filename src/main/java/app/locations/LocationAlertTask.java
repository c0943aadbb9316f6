/*
 * Runnable that builds and shows one of three styled alerts on the given activity, chosen by the
 * alert kind passed in: an offline notice, a location-access request, or a location-disabled
 * notice. The title and message text come from the owning fragment through W, while the button
 * labels for the access request are read from the activity.
 */
package app.locations;

import android.app.Activity;

import androidx.fragment.app.p_2;
import androidx.fragment.app.FragmentActivity;

import app.background.DialogHelper;
import app.dialog.BarItem;
import app.dialog.DispatchAdapter;
import app.dialog.StyledAlertDialog;

import org.sccm.mobl.R;

public final class LocationAlertTask implements Runnable {
    public final int alertKind;
    public final StoreLocationsFragment owner;
    public final Activity context;

    public LocationAlertTask(StoreLocationsFragment storeLocationsFragment, FragmentActivity activity, int alertKind) {
        this.alertKind = alertKind;
        this.owner = storeLocationsFragment;
        this.context = activity;
    }

    @Override
    public final void run() {
        int i = this.alertKind;
        Activity activity = this.context;
        p_2 fragment = this.owner;
        StyledAlertDialog styledAlertDialog;
        // Kind 0, and any kind other than 0 or 1, shows a single OK button through DialogHelper;
        // only kind 1 adds its own two actions.
        switch (i) {
            case 0:
                i = StoreLocationsFragment.NONE;
                fragment.getClass();
                styledAlertDialog = new StyledAlertDialog(activity, fragment.W(R.string.location_internet_offline_initial_title), fragment.W(R.string.location_internet_offline_initial_message), 3);
                DialogHelper.showWithButton(android.R.string.ok, 2, null, styledAlertDialog);
                return;
            case 1:
                i = StoreLocationsFragment.NONE;
                fragment.getClass();
                styledAlertDialog = new StyledAlertDialog(activity, fragment.W(R.string.location_need_location_access_title), fragment.W(R.string.location_need_location_access_message), 3);
                // The settings action carries a DispatchAdapter bound to the activity, while the
                // skip action is given a null handler.
                styledAlertDialog.addAction(new BarItem(activity.getString(R.string.location_need_location_access_button_settings), 1, new DispatchAdapter(5, activity)));
                styledAlertDialog.addAction(new BarItem(activity.getString(R.string.location_need_location_access_button_skip), 2, null));
                // Kind 1 shows the dialog itself, because its buttons were already added above.
                styledAlertDialog.show();
                return;
            default:
                i = StoreLocationsFragment.NONE;
                fragment.getClass();
                styledAlertDialog = new StyledAlertDialog(activity, fragment.W(R.string.location_location_disabled_title), fragment.W(R.string.location_location_disabled_message), 3);
                DialogHelper.showWithButton(android.R.string.ok, 2, null, styledAlertDialog);
                return;
        }
    }
}
