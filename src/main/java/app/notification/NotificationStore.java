/*
 * Static helpers that read, clear and store notifications in Realm, each opening its own Realm
 * from the application's configuration and closing it before returning. Failures are logged or
 * printed rather than thrown, so callers get an empty string, an empty list, or simply nothing
 * saved. saveNotifications builds new records only for identifiers that are non-empty and not
 * already stored, so a payload received again does not add those rows a second time.
 * getLatestSentDateText returns the formatted sent date of the first record its query yields.
 */
package app.notification;

import android.util.Log;

import app.util.RealmConfigs;
import app.core.FMSApplication;
import app.dialog.DispatchAdapter;
import http.MediaTypes;
import callbacks.ResponseCallback;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.e_2;
import io.realm.l0_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NotificationStore {
    public static final okhttp3.MediaType JSON_MEDIA_TYPE = MediaTypes.parse("application/json; charset=utf-8");

    public static String getLatestSentDateText() {
        Realm realm = Realm.X(RealmConfigs.build(FMSApplication.getInstance()));
        // Stays empty when the query yields no record or throws.
        String ret = "";
        String appId;
        try {
            NotificationItem notificationItem = (NotificationItem) realm.Z().d().C().r();
            if(notificationItem != null) {
                ret = notificationItem.formatSentDate();
            }
        } catch(Exception e) {
            appId = FMSApplication.appId;
            Log.e(appId, "REALM: " + e.getMessage());
        } finally {
            if(realm != null) {
                realm.close();
            }
        }

        return ret;
    }

    public static ArrayList<NotificationItem> getAllNotifications() {
        Realm realm = Realm.X(RealmConfigs.build(FMSApplication.getInstance()));
        // Returned as this empty list if the query throws.
        ArrayList<NotificationItem> ret = new ArrayList<>();
        String appId;
        try {
            ret = realm.U(realm.Z().d().C());
        } catch(Exception e) {
            appId = FMSApplication.appId;
            Log.e(appId, "REALM: " + e.getMessage());
        } finally {
            if(realm != null) {
                realm.close();
            }
        }
        return ret;
    }

    public static void clearNotifications() {
        String appId;
        // Try-with-resources closes the Realm even when the call throws.
        try (Realm realm = Realm.X(RealmConfigs.build(FMSApplication.getInstance()))) {
            realm.W(new ResponseCallback(4), new ResponseCallback(5));
        } catch(Exception e) {
            appId = FMSApplication.appId;
            Log.e(appId, "REALM: " + e.getMessage());
        }
    }

    public static void saveNotifications(JSONObject json) {
        // Same UTC pattern as NotificationItem.formatSentDate, so parsed dates format back to the
        // server's text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss\'Z\'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try (Realm realm = Realm.X(RealmConfigs.build(FMSApplication.getInstance()))) {
            if (json.has("notifications")) {
                JSONArray notifications = json.getJSONArray("notifications");
                ArrayList<NotificationItem> arr = new ArrayList<>();
                int i;
                for (i = 0; i < notifications.length(); i = i + 1) {
                    JSONObject notification = (JSONObject)notifications.get(i);
                    String identifier = notification.optString("identifier");
                    // Entries with a missing or empty identifier are skipped, since optString
                    // yields an empty string for a missing key.
                    if (!identifier.isEmpty()) {
                        RealmQuery<NotificationItem> query = realm.Z();

                        query.c(identifier);
                        // look up the first stored notification with this identifier
                        e_2 queryRealm = query.a;
                        queryRealm.k();
                        queryRealm.e();
                        l0_2 found = null;
                        if (!query.d) {
                            long rowIndex = query.b.a();
                            if (rowIndex >= 0L) {
                                found = queryRealm.w(query.c, null, rowIndex);
                            }
                        }
                        // found stays null when no stored row matches, and only then is a new item
                        // built.
                        NotificationItem item = (NotificationItem) found;
                        if (item == null) {
                            NotificationItem newItem = new NotificationItem();
                            newItem.setIdentifier(identifier);
                            // A missing sent_date, url or message, or a badly formatted date,
                            // throws and jumps to the outer catch, so nothing from this payload is
                            // saved, including items already collected.
                            newItem.setSentDate(format.parse(notification.getString("sent_date")));
                            newItem.setUrl(notification.getString("url"));
                            newItem.setMessage(notification.getString("message"));
                            // The title is optional and becomes an empty string when absent.
                            newItem.setTitle(notification.optString("title"));
                            arr.add(newItem);
                        }
                    }

                }

                    // All new items are written in one call through a DispatchAdapter with code 6,
                    // and only when at least one was found.
                    if (arr.size() > 0) {
                        realm.V(new DispatchAdapter(6, arr));
                    }
                }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
