/*
 * Action-bar item for notifications. A tap opens the notification list on the main activity and
 * then clears the stored notifications. getBadgeCount runs a Realm query to supply a number for
 * the badge view kept in badge.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.ui.FMSBadge;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.core.FMSApplication;

import okhttp3.MediaType;

import io.realm.Realm;
import io.realm.RealmQuery;

import app.notification.NotificationListFragment;
import app.notification.NotificationStore;

import app.util.RealmConfigs;

@Keep
public class TPNotificationsItem extends ActionBarItem implements View.OnClickListener {
    /**
     * Badge view set through setBadge; this class only stores it and returns it.
     */
    FMSBadge badge;

    @Override
    public String itemType() {
        return NOTIFICATION_TYPE;
    }

    @Override
    public void onClick(View view) {
        logTelemetry();
        Context context = view.getContext();
        if (context instanceof TPMainActivity) {
            TPMainActivity act = (TPMainActivity) context;
            NotificationListFragment fragment = new NotificationListFragment();
            act.presentOnRoot(fragment);
            // Clearing happens after the list is presented, and only when the context is the main
            // activity.
            NotificationStore.clearNotifications();
        }
    }

    public FMSBadge getBadge() {
        return badge;
    }

    public void setBadge(FMSBadge badge) {
        this.badge = badge;
    }

    public void badgeValueChanged(Context context) {
    }

    /**
     * Returns the query's result narrowed to int, or 0 if anything throws; the Realm instance is
     * closed in finally on both paths.
     */
    public int getBadgeCount() {
        MediaType json = NotificationStore.JSON_MEDIA_TYPE;
        Realm realm = Realm.X(RealmConfigs.build(FMSApplication.getInstance()));
        try {
            RealmQuery query = realm.Z();
            query.e();
            return (int) query.a();
        } catch (Exception e) {
            Log.e(FMSApplication.appId, "REALM: " + e.getMessage());
        } finally {
            if(realm != null) {
                realm.close();
            }
        }

        return 0;
    }
}
