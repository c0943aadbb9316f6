package app.util;

import android.content.Context;

import com.zalnolin.fmslib.notifications.FMSNotificationsRealmModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The Realm configuration of the stored push notifications: its own file, holding only the
 * notifications module.
 */
public final class RealmConfigs {

    public static RealmConfiguration configuration;

    public static synchronized RealmConfiguration build(Context context) {
        if (configuration == null) {
            Realm.init(context.getApplicationContext());
            configuration = new RealmConfiguration.Builder()
                    .name("fms_notifications.realm")
                    .modules(new FMSNotificationsRealmModule())
                    .build();
        }
        return configuration;
    }
}
