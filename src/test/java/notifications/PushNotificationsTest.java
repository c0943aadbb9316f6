package notifications;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zalnolin.fmslib.FMSFirebaseMessagingService;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push: the device registers its token; a pushed message is fetched, stored, alerted, badged and listed. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest extends PushTestBase {

    @Test
    public void aDeliveredMessageIsStoredShownAndListed() {
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();
        awaitTokenRegistered();

        server.notifications.add(notification("n-late", "Late opening", "Stores open until nine", 5));
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Late opening");
        data.putString("gcm.n.body", "Stores open until nine");
        FirebaseMessagingService.deliver(activity, FMSFirebaseMessagingService.class, data);
        runServices();

        assertTrue("alert", settle(() -> dialog() != null
                && texts(dialog().getWindow().getDecorView()).contains("Stores open until nine"), 5000));
        dialog().dismiss();
        assertTrue("badge", settle(() -> "1".equals(badge(root(activity))), 5000));

        click(root(activity), "News");
        assertTrue("listed", settle(() -> texts(root(activity)).contains("Stores open until nine"), 5000));
        assertTrue(texts(root(activity)).contains("Late opening"));
    }

    /** A later run of the app registers the token that an earlier run made and kept. */
    @Test
    public void aLaterRunRegistersTheKeptToken() throws Exception {
        signIn("reader@library.example", "user-reader");
        launchLibrary();
        awaitTokenRegistered();
        String token = FMSFirebaseMessagingService.pushToken;
        int registrations = server.received.get(registerPath()).size();

        // a new process, which keeps the token but not what it was told in memory
        dropStatics();
        FMSFirebaseMessagingService.pushToken = null;
        launchLibrary();
        assertTrue("registered again", settle(() -> server.received.get(registerPath()).stream()
                .skip(registrations).anyMatch(body -> body.contains(token)), 10000));
    }

    /** Waits until the device's registration, with its token, reaches the push server. */
    private static void awaitTokenRegistered() {
        assertTrue("token registered", settle(() -> {
            runServices();
            return lastBody(registerPath()).contains("\"token\"");
        }, 10000));
    }
}
