/*
 * Feeds NotificationStore.saveNotifications with answers in the push server's shape, built from
 * PushTestBase.notification. It checks what ends up stored, the last_check value sent at
 * registration, and the badge drawn by PushNotificationController.updateBadge. Identifiers carry a
 * per-test prefix and stored filters on it, so entries from the other test do not affect a
 * comparison.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnolin.fmslib.FMSFirebaseMessagingService;
import com.zalnolin.fmslib.ui.FMSBadge;
import com.zalnolin.touchpoint.model.actionbar.TPNotificationsItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import app.notification.NotificationItem;
import app.notification.NotificationStore;
import app.push.PushNotificationController;

/** The rules under the notification store: what a push answer stores, last_check, the badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest extends PushTestBase {

    private static List<String> stored(String prefix) {
        // The identifiers are sorted so the comparison does not depend on the store's order.
        return NotificationStore.getAllNotifications().stream().map(NotificationItem::getIdentifier)
                .filter(id -> id.startsWith(prefix)).sorted().collect(Collectors.toList());
    }

    /**
     * The Gson object is built and then reparsed as org.json, the type saveNotifications takes,
     * with the array under the notifications key.
     */
    private static JSONObject answer(JsonObject... notifications) throws Exception {
        JsonArray array = new JsonArray();
        for (JsonObject n : notifications) array.add(n);
        JsonObject o = new JsonObject();
        o.add("notifications", array);
        return new JSONObject(o.toString());
    }

    @Test
    public void onlyNewCompleteNotificationsAreStoredAndLastCheckFollowsTheNewest() throws Exception {
        JsonObject noId = notification("", "No id", "skipped", 30);
        // The entry with an empty identifier is expected to be dropped while r-a is kept.
        NotificationStore.saveNotifications(answer(notification("r-a", "A", "first", 20), noId));
        // r-a comes again with another title and must not be stored twice; r-b is new, so the list
        // ends as r-a, r-b.
        NotificationStore.saveNotifications(answer(notification("r-a", "A again", "first", 20), notification("r-b", "B", "second", 10)));
        assertEquals(List.of("r-a", "r-b"), stored("r-"));

        // one broken entry (no message) keeps the whole batch out
        JsonObject broken = notification("r-d", "D", "x", 1);
        broken.remove("message");
        NotificationStore.saveNotifications(answer(notification("r-c", "C", "third", 2), broken));
        assertEquals(List.of("r-a", "r-b"), stored("r-"));

        // the registration asks only for what came after the newest stored one
        String newest = NotificationStore.getAllNotifications().stream().map(NotificationItem::formatSentDate)
                .max(String::compareTo).get();
        assertEquals(newest, FMSFirebaseMessagingService.buildDeviceInfo().getString("last_check"));
    }

    @Test
    public void theBadgeCountsUnreadUpTo99AndHidesOnceRead() throws Exception {
        TPNotificationsItem item = new TPNotificationsItem();
        NotificationStore.clearNotifications();
        // The badge count must drop to zero before counting starts; settle allows up to 2 s.
        settle(() -> item.getBadgeCount() == 0, 2000);
        FMSBadge badge = new FMSBadge(RuntimeEnvironment.getApplication(), null);
        JsonObject[] many = new JsonObject[120];
        for (int i = 0; i < many.length; i++) many[i] = notification("b-" + i, "T" + i, "m" + i, 100 + i);
        // The 120 notifications were sent 100 to 219 seconds ago; saving the first two gives a
        // badge of 2.
        NotificationStore.saveNotifications(answer(many[0], many[1]));
        PushNotificationController.updateBadge(badge, item);
        assertEquals("2", badge.getText().toString());

        // Saving all 120 adds the 118 not yet stored, so 120 are unread and the badge is capped at
        // 99.
        NotificationStore.saveNotifications(answer(many));
        PushNotificationController.updateBadge(badge, item);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99", badge.getText().toString());

        NotificationStore.clearNotifications();   // as opening the list does
        settle(() -> item.getBadgeCount() == 0, 2000);
        PushNotificationController.updateBadge(badge, item);
        assertEquals(View.GONE, badge.getVisibility());
        // All 120 remain stored after clearing, so here clearNotifications zeroes the unread count
        // without deleting entries.
        assertTrue(stored("b-").size() == 120);
    }
}
