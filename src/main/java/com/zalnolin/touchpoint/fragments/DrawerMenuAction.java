/*
 * Runs one drawer menu entry of the library screen. Every branch closes the navigation drawer
 * first, then acts by type. Type 0 presents bookmarks, 1 asks to confirm logout, 2 opens search,
 * and 3 presents account deletion. Any other value presents the notification list and clears
 * stored notifications.
 */
package com.zalnolin.touchpoint.fragments;

import app.dialog.BarItem;
import app.dialog.StyledAlertDialog;
import app.touchpoint.handlers.MainClickHandler;
import app.notification.NotificationListFragment;
import app.notification.NotificationStore;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import org.sccm.mobl.R;

public final class DrawerMenuAction implements Runnable {
    /**
     * Fixed at construction. Values outside 0 to 3 fall through to the notification branch.
     */
    public final int type;
    public final LibraryFragment2 fragment;
    public final TPMainActivity activity;

    public DrawerMenuAction(LibraryFragment2 fragment, TPMainActivity activity, int type) {
        this.type = type;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final
    void run() {
        switch (type) {
            case 0:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                /** Bookmarks button was selected.*/
                fragment.closeNavigationDrawer();

                // Bookmarks are presented on the root of the activity rather than pushed onto this
                // fragment's stack.
                activity.presentOnRoot(new BookmarksFragment());
                break;
            }
            case 1:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                fragment.closeNavigationDrawer();
                // Logout is not immediate: the alert must be confirmed first.
                StyledAlertDialog alert = new StyledAlertDialog(activity, R.string.drawer_right_logout_alert_title, R.string.drawer_right_logout_alert_msg);
                alert.addAction(new BarItem(R.string.fms_cancel, 1, null));
                // Cancel carries no handler. Only the logout action hands off to a
                // MainClickHandler built with the activity.
                alert.addAction(new BarItem(R.string.drawer_right_logout, 3,
                        new MainClickHandler(2,  activity)));
                alert.show();
                break;
            }
            case 2:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                // Search is shown with no initial argument once the drawer is closed.
                fragment.closeNavigationDrawer();
                /** The presenter is notified that search has been selected.*/
                activity.showSearch(null);
                break;
            }
            case 3:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                fragment.closeNavigationDrawer();

                activity.presentOnRoot(new DeleteAccountFragment());
                break;
            }
            default:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                fragment.closeNavigationDrawer();

                activity.presentOnRoot(new NotificationListFragment());
                // Stored notifications are cleared right after the list screen has been presented.
                NotificationStore.clearNotifications();
            }
        }
    }
}
