/*
 * Checks the subscribe toggle on a category header. With the document-manager home chosen and the
 * cached Subscriptions dropped, the test finds the header tagged cat-home and clicks its subscribe
 * button twice. After each click it polls the bodies the test server recorded for
 * /notifications/subscribe. lastSubscribe parses the newest such body, so each assertion reads the
 * categories and identifier of the latest request.
 */
package notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Subscriptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.sccm.mobl.R;

import app.session.AppState;
import library.LibraryTestBase;

/** A category's subscribe button subscribes to its notifications on the server, and again unsubscribes. */
@RunWith(RobolectricTestRunner.class)
public class CategorySubscriptionTest extends LibraryTestBase {

    private static JsonObject lastSubscribe() {
        java.util.List<String> bodies = server.received.get("/notifications/subscribe");
        // Gives null when nothing has been posted yet, so the settle condition can run before the
        // first request.
        return bodies == null || bodies.isEmpty() ? null : JsonParser.parseString(bodies.get(bodies.size() - 1)).getAsJsonObject();
    }

    @Test
    public void theSubscribeButtonSubscribesAndUnsubscribes() {
        AppState.getInstance().useLibrary = false;   // the document-manager home, whose category rows subscribe
        // Clearing the static instance keeps this test from starting with subscriptions held in
        // memory from an earlier test.
        Subscriptions.instance = null;
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();
        View header = root(activity).findViewWithTag("cat-home");
        View button = header.findViewById(R.id.sectionBtnSubscribe);
        assertTrue(button.getVisibility() == View.VISIBLE);

        // Counting earlier requests first means the waits below need one new body after the first
        // click and two after the second, so a body left from before cannot satisfy them.
        int before = server.received.getOrDefault("/notifications/subscribe", java.util.List.of()).size();
        button.performClick();
        assertTrue("subscribed", settle(() -> lastSubscribe() != null
                && server.received.get("/notifications/subscribe").size() > before
                && lastSubscribe().getAsJsonArray("categories").toString().contains("cat-home"), 5000));
        // The identifier sent must be the user id given to signIn.
        assertTrue("user-reader".equals(lastSubscribe().get("identifier").getAsString()));

        button.performClick();
        assertTrue("unsubscribed", settle(() -> server.received.get("/notifications/subscribe").size() > before + 1, 5000));
        assertFalse(lastSubscribe().getAsJsonArray("categories").toString().contains("cat-home"));
        assertFalse(Subscriptions.getInstance().subscribedCategories.contains("cat-home"));
    }
}
