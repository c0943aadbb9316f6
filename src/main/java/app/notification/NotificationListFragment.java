/*
 * Navigation host for the notification screens: once its view exists, it runs the chrome animation
 * and pushes a new NotificationsFragment as its first page.
 */
package app.notification;

import android.os.Bundle;
import android.view.View;

import app.dialog.NavigationController;

public class NotificationListFragment extends NavigationController {
    @Override
    public final void q0(View view, Bundle savedInstanceState) {
        super.q0(view, savedInstanceState);

        this.runChromeAnimation(true, false);
        NotificationsFragment notificationsFragment = new NotificationsFragment();
        this.pushFragment(notificationsFragment, false);
    }
}
