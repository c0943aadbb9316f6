/*
 * Tests the feedback prompt: how often TPMainActivity brings it up as documents are opened through
 * deep links, what each answer records, and the feedback form's upload to the test server. Prompt
 * state lives in a FeedbackTracker file; saveTracker writes a chosen starting state and tracker()
 * reads it back from disk, so the assertions see what the app persisted. openAndFindPrompt drives
 * an open and picks the prompt's intent out of the activities started. The prompt is then built
 * directly with prompt() and its dialog buttons are pressed with tap(), which also waits out the
 * debounce window.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.common.ApiUrls;
import app.core.FeedbackOption;
import app.core.FeedbackTracker;
import app.session.AppState;
import library.LibraryTestBase;
import org.sccm.mobl.R;
import util.Preferences;

/** The feedback prompt TPMainActivity shows after enough document opens, its answers and the form. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends LibraryTestBase {
    /**
     * This is the request path prefix under which the test server records feedback calls;
     * "submit", "completed" and "attachment/" are appended to it.
     */
    private static final String FEEDBACK = "/miscellaneous/feedback/mobl/4/";

    @Before
    public void acceptTerms() {
        // Before every test, a terms-of-service version is written into the app's preferences
        // under the name the app state reports.
        Preferences.putString(AppState.getInstance().preferencesName, "versionOfLastTermsOfService", "2");
    }

    private static File promptsFile() {
        // Every helper uses this one file, so the state set by saveTracker, the state the app
        // updates and the state tracker() reads are all the same.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Documents/PromptsData/Default");
    }

    private static FeedbackTracker tracker() {
        // A fresh tracker is loaded from disk on each call, so repeated calls reflect whatever the
        // app has written since the last one.
        return FeedbackTracker.forUri(Uri.fromFile(promptsFile()));
    }

    private static void saveTracker(int promptCount, FeedbackOption option, int deferCount, long daysAgo) {
        FeedbackTracker t = new FeedbackTracker(promptsFile());
        t.promptCount = promptCount;
        t.option = option;
        t.deferCount = deferCount;
        // One day is 24L * 3600_000L = 86,400,000 ms, so daysAgo = 31 puts the last prompt
        // 2,678,400,000 ms back; with no option set, no date is stored.
        t.lastPromptDate = option == null ? null : new Date(System.currentTimeMillis() - daysAgo * 24L * 3600_000L);
        t.save();
    }

    /** Opens a document by its link; returns the prompt's intent if the open brought it up. */
    private Intent openAndFindPrompt(TPMainActivity activity, String document) {
        // The deep link reaches the running activity through onNewIntent, as a second open of the
        // same task would.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.deeplinks.example/mobl/document/" + document)));
        // A one-element array lets the polling lambda hand the intent it found back to this
        // method.
        Intent[] found = new Intent[1];
        settle(() -> {
            Intent i;
            // Every started activity queued so far is drained, and any that is not the prompt is
            // discarded; the loop keeps polling until a prompt intent appears or 3000 ms pass, in
            // which case the method returns null.
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(FMSPromptForFeedbackActivity.class.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, 3000);
        return found[0];
    }

    /** The prompt as TPMainActivity starts it (TaskDispatcher 27). */
    private static FMSPromptForFeedbackActivity prompt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMSPromptForFeedbackActivity.class)
                .putExtra("uri", Uri.fromFile(promptsFile()).toString());
        return Robolectric.buildActivity(FMSPromptForFeedbackActivity.class, intent).setup().get();
    }

    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog has been created and when the latest one has already
        // been dismissed.
        return d != null && d.isShowing() ? d : null;
    }

    /** A tap, then the 300 ms in which the app ignores further taps. */
    private static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        // Idling the main looper for 400 ms, which is past the 300 ms window, runs the work the
        // click posted and lets the next tap in the same test register.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static View button(Dialog dialog, String label) {
        List<View> found = new ArrayList<>();
        // findViewsWithText wants an ArrayList<View>, so the list is cast through List<?>; only
        // the first view whose text matches the label is returned.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<String> paths(String prefix) {
        List<String> out = new ArrayList<>();
        // The recorded paths are copied into an array before the loop, so requests that arrive
        // meanwhile do not change the collection being iterated.
        for (String path : server.received.keySet().toArray(new String[0])) {
            if (path.startsWith(prefix)) out.add(path);
        }
        return out;
    }

    @Test
    public void promptChoicesAreRecorded() {
        // Four counted opens earlier: the fifth brings the prompt up
        saveTracker(4, null, 0, 0);
        TPMainActivity activity = launchLibrary();
        Intent intent = openAndFindPrompt(activity, "doc-html");
        assertNotNull("prompt on the fifth counted open", intent);
        // The tracker was saved with a count of 4, and this open raises it to 5.
        assertEquals(5, tracker().promptCount);

        // Yes: the rating question, then the store's page
        FMSPromptForFeedbackActivity yes = Robolectric.buildActivity(FMSPromptForFeedbackActivity.class, intent).setup().get();
        // Yes records a positive answer and replaces the first dialog with the rating question.
        tap(shownDialog().findViewById(R.id.btn_feedback_init_alert_yes));
        assertEquals(FeedbackOption.MOBLFeedbackOptionPositive, tracker().option);
        Dialog rate = shownDialog();
        assertTrue(((TextView) rate.findViewById(R.id.prompt_rate_app_question)).getText().toString().startsWith("Would you rate"));
        tap(rate.findViewById(R.id.prompt_feedback_positive_tv_rate_app));
        Intent store = shadowOf(yes).getNextStartedActivity();
        // Rating opens the store page for this app's own package and then closes the prompt.
        assertEquals(Uri.parse("market://details?id=" + yes.getPackageName()), store.getData());
        assertTrue(yes.isFinishing());

        // No: recorded, and the feedback form opens
        FMSPromptForFeedbackActivity no = prompt();
        tap(shownDialog().findViewById(R.id.btn_feedback_init_alert_no));
        assertEquals(FeedbackOption.MOBLFeedbackOptionNegative, tracker().option);
        assertNotNull(no.findViewById(R.id.edt_feedback_form_email));

        // Remind me later: a deferral is counted and the prompt closes
        FMSPromptForFeedbackActivity later = prompt();
        tap(shownDialog().findViewById(R.id.btn_feedback_init_alert_remind_later));
        assertEquals(FeedbackOption.MOBLFeedbackOptionDefer, tracker().option);
        // The deferral count goes from the saved 0 to 1; the Yes and No answers before it did not
        // change it.
        assertEquals(1, tracker().deferCount);
        assertTrue(later.isFinishing());
    }

    @Test
    public void deferredPromptReturnsOnlyAfterThirtyDays() {
        // The tracker starts with 9 opens and one deferral made two days ago, so the tenth open is
        // counted but brings up no prompt.
        saveTracker(9, FeedbackOption.MOBLFeedbackOptionDefer, 1, 2);
        TPMainActivity activity = launchLibrary();
        assertNull("asked two days ago", openAndFindPrompt(activity, "doc-html"));
        assertEquals("the open still counts", 10, tracker().promptCount);

        // The same state with the deferral 31 days back brings the prompt up again.
        saveTracker(9, FeedbackOption.MOBLFeedbackOptionDefer, 1, 31);
        assertNotNull("asked a month ago", openAndFindPrompt(activity, "doc-file"));

        // Twenty deferrals and a year: the tracker starts over
        saveTracker(9, FeedbackOption.MOBLFeedbackOptionDefer, 20, 366);
        assertNull(openAndFindPrompt(activity, "doc-html?again"));
        FeedbackTracker reset = tracker();
        assertNull(reset.option);
        assertEquals(1, reset.promptCount);
        assertEquals(0, reset.deferCount);
    }

    @Test
    public void feedbackFormSendsSubmitAttachmentsAndCompleted() {
        FMSPromptForFeedbackActivity activity = prompt();
        tap(shownDialog().findViewById(R.id.btn_feedback_init_alert_no));
        TextView send = activity.findViewById(R.id.btn_feedback_form_send);
        // Send stays disabled until an email address has been entered.
        assertFalse("no address yet", send.isEnabled());
        ((TextView) activity.findViewById(R.id.edt_feedback_form_email)).setText("reader@library.example");
        ((TextView) activity.findViewById(R.id.edt_feedback_form_extra_reasons)).setText("Pages load slowly");
        assertTrue(send.isEnabled());
        tap(send);

        // The "completed" call is what the test waits for; it then checks that the "submit" body
        // carries the kind, the negative answer, the address and the reason text.
        assertTrue("completed", settle(() -> server.received.containsKey(FEEDBACK + "completed"), 10000));
        String submit = server.received.get(FEEDBACK + "submit").get(0);
        assertTrue(submit, submit.contains("\"kind\":\"pff\"") && submit.contains("negative")
                && submit.contains("reader@library.example") && submit.contains("Pages load slowly"));
        assertFalse("log files attached", paths(FEEDBACK + "attachment/").isEmpty());
        assertTrue(settle(activity::isFinishing, 3000));
    }

    @Test
    public void serverErrorOffersRetry() {
        FMSPromptForFeedbackActivity activity = prompt();
        tap(shownDialog().findViewById(R.id.btn_feedback_init_alert_no));
        ((TextView) activity.findViewById(R.id.edt_feedback_form_email)).setText("reader@library.example");
        // The feedback server answers with an error
        System.setProperty(ApiUrls.SERVER_PROPERTY, server.baseUrl() + "/down");
        try {
            tap(activity.findViewById(R.id.btn_feedback_form_send));
            assertTrue("retry dialog", settle(() -> shownDialog() != null && button(shownDialog(), "Retry") != null, 10000));
            assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("Your feedback could not be sent."));
        } finally {
            System.setProperty(ApiUrls.SERVER_PROPERTY, server.baseUrl());
        }
        // A failed send leaves the form open, so the feedback can be sent again.
        assertFalse(activity.isFinishing());
        tap(button(shownDialog(), "Retry"));
        assertTrue("sent again", settle(() -> server.received.containsKey(FEEDBACK + "completed"), 10000));
        assertTrue(settle(activity::isFinishing, 3000));
    }
}
