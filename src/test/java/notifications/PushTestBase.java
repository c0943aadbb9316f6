/*
 * Helpers for push tests. runServices starts the messaging service for each queued start request,
 * and registerPath and lastBody read what the test server received. notification builds one server
 * entry, and dialog and badge find the alert and the badge text on screen.
 */
package notifications;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.zalnolin.fmslib.FMSFirebaseMessagingService;
import com.zalnolin.fmslib.ui.FMSBadge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.core.FMSApplication;
import library.LibraryTestBase;

/** Push on a signed-in library screen: the system's part (starting the messaging service) is played here. */
public abstract class PushTestBase extends LibraryTestBase {

    /** Runs the services the app (or the push transport) started, as the system would. */
    protected static void runServices() {
        Intent intent;
        // Drains every queued start request and builds and starts the messaging service for each
        // one aimed at it; requests for other services are taken off the queue and dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && FMSFirebaseMessagingService.class.getName().equals(intent.getComponent().getClassName())) {
                // Created, then started with flags 0 and start id 1.
                Robolectric.buildService(FMSFirebaseMessagingService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    protected static String registerPath() {
        // The path puts the app id between /notifications/ and /1/register.
        return "/notifications/" + FMSApplication.getInstance().getAppId() + "/1/register";
    }

    protected static String lastBody(String path) {
        List<String> bodies = server.received.get(path);
        // Gives an empty string, not null, when nothing has been posted, so callers can call
        // contains on it while polling.
        return bodies == null || bodies.isEmpty() ? "" : bodies.get(bodies.size() - 1);
    }

    /** A notification as the push server keeps it, sent secondsAgo before now. */
    protected static JsonObject notification(String identifier, String title, String message, int secondsAgo) {
        // Dates are written in GMT with a US locale so the text is the same on any machine; for
        // secondsAgo 5, sent_date is five seconds before now.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        JsonObject n = new JsonObject();
        n.addProperty("identifier", identifier);
        // The 1000L factor makes the product a long, so large secondsAgo values do not overflow
        // int.
        n.addProperty("sent_date", format.format(new Date(System.currentTimeMillis() - secondsAgo * 1000L)));
        n.addProperty("url", "");
        n.addProperty("message", message);
        n.addProperty("title", title);
        return n;
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so polls wait for one that is showing.
        return d != null && d.isShowing() ? d : null;
    }

    /** The text of the first visible badge under the view, or null. */
    protected static String badge(View view) {
        // A hidden view ends the search of its whole subtree; otherwise children are searched in
        // order and the first visible badge found is returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof FMSBadge) return ((FMSBadge) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
