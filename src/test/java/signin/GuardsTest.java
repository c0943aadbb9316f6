package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.zalnolin.touchpoint.TPBootCompletedReceiver;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.DefaultFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.dialog.FMSActivity;
import util.Preferences;

/** What can end a session or the app: the kill switch's answer and the guest timer. */
@RunWith(RobolectricTestRunner.class)
public class GuardsTest extends SignInSupport {
    private static final String KILL_SWITCH = "/miscellaneous/1/killswitch";

    /**
     * Restores an "ok" answer after every test, so a block or warn answer stored by one test is
     * replaced.
     */
    @After
    public void killSwitchOk() {
        killSwitch("{\"action\":\"ok\"}");
    }

    @Test
    public void blockingKillSwitchShowsItsAlertAndClosesTheApp() {
        killSwitch("{\"action\":\"block\",\"title\":\"Update required\",\"message\":\"This version has ended.\","
                + "\"actions\":[{\"type\":2,\"label\":\"Close\"}]}");
        TPMainActivity activity = launch();
        assertTrue(settle(() -> dialogShows("Update required"), 10000));
        assertTrue(dialogShows("This version has ended."));
        tapDialog("Close");
        // An action of type 2 closes the app at once: the activity is already finishing when the
        // tap returns.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockingKillSwitchLinkOpensItsPageAndClosesTheAppSoonAfter() {
        killSwitch("{\"action\":\"block\",\"title\":\"Update required\","
                + "\"actions\":[{\"type\":1,\"label\":\"Update\",\"url\":\"https://store.example/mobl\"}]}");
        TPMainActivity activity = launch();
        assertTrue(settle(() -> dialogShows("Update required"), 10000));
        tapDialog("Update");
        // A type 1 action first starts an activity for its url; the close follows later, hence the
        // settle below.
        assertEquals("https://store.example/mobl", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse("the tap returns before the app closes", activity.isFinishing());
        assertTrue(settle(activity::isFinishing, 10000));
    }

    @Test
    public void warningIsKeptForHoursAndItsDismissLeavesTheAppOpen() {
        killSwitch("{\"action\":\"warn\",\"title\":\"Please update\",\"actions\":[{\"type\":0,\"label\":\"Later\"}]}");
        TPMainActivity activity = launch();
        assertTrue(settle(() -> dialogShows("Please update"), 10000));
        tapDialog("Later");
        assertFalse(activity.isFinishing());
        // Counts the kill switch requests so far; the same count after pause and resume shows the
        // warning came back without asking the server again.
        int asked = server.received.get(KILL_SWITCH).size();

        controller.pause().resume();
        assertTrue(settle(() -> dialogShows("Please update"), 5000));
        assertEquals(asked, server.received.get(KILL_SWITCH).size());
    }

    @Test
    public void guestTimerEndsTheGuestSession() {
        TPMainActivity activity = launchToLibrary();
        Application app = RuntimeEnvironment.getApplication();
        // One hour ahead, 3,600,000 ms added to now, stored where the boot handling reads the
        // logout time.
        long logoutTime = System.currentTimeMillis() + 3_600_000L;
        Preferences.putLong(logoutTime, "fms_preferences", "GUEST_LOGOUT_TIME");
        // The boot broadcast makes the app schedule the logout alarm at the stored time, which
        // must match exactly.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(logoutTime, alarm.triggerAtTime);

        // With no TPMainActivity in front the receiver ends the process, which a test can't survive
        assertSame(activity, FMSActivity.foregroundActivity);
        Object library = activity.rootFragment;
        // Taking the count here lets the check below require exactly one new /authenticate request
        // after the alarm.
        int signIns = server.received.get("/authenticate").size();
        alarms.fireAlarm(alarm);
        idle();
        // Firing the timer resets the stored logout time to 0.
        assertEquals(0L, Preferences.getLong("GUEST_LOGOUT_TIME"));
        // Back through the sign-in screen, which (no account required) starts a new guest session
        assertTrue(settle(() -> activity.rootFragment != library && activity.rootFragment instanceof DefaultFragment
                && server.received.get("/authenticate").size() == signIns + 1, 10000));
    }

    @Test
    public void guestTimerLeavesAnAccountSignedIn() {
        launchSignedIn("reader@library.example", "reading");
        Application app = RuntimeEnvironment.getApplication();
        // Calls the receiver directly with the expiry action; a signed-in account must keep its
        // email.
        new TPBootCompletedReceiver().onReceive(app, new Intent(app, TPBootCompletedReceiver.class).setAction("GUEST_TIMER_EXPIRED"));
        idle();
        assertEquals("reader@library.example", user().email);
    }

    private static void killSwitch(String answer) {
        server.data.add("killswitch", JsonParser.parseString(answer));
    }
}
