/*
 * Drives TPMainActivity as a signed-in member and checks what each document action leaves behind.
 * A bookmark is listed in the drawer and reloaded from its file. A completion is posted and
 * fetched back after local records are wiped. Like counts and the user's own likes arrive with a
 * refresh, and a three-bar rating is stored as telemetry rows. Each test starts from the statics
 * the base class drops, signs in and launches the library, and most then open the Guide (doc-pdf).
 * waitFor and the base helpers locate controls by content description or visible text.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.Channel;
import com.zalnolin.touchpoint.model.LibraryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.sccm.mobl.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.touchpoint.document.TouchpointDocument;
import util.Preferences;

/** What a signed-in user does with a document: bookmarks, completion, likes. */
@RunWith(RobolectricTestRunner.class)
public class DocumentActionsTest extends LibraryTestBase {

    @Test
    public void aBookmarkedDocumentIsListedAndSurvivesAReload() {
        signIn("member@library.example", "user-member");
        TPMainActivity activity = launchLibrary();
        openGuide(activity);

        View bookmark = waitFor(activity, activity.getString(R.string.tp_content_description_bookmark));
        bookmark.performClick();
        // The condition never holds, so settle here only waits 300 ms for the bookmark click to
        // take effect.
        settle(() -> false, 300);

        // Opening Bookmarks from the drawer must list the bookmarked document by its title, Guide.
        activity.homeFragment.hamburgerView.findViewById(R.id.hamburgerBookmarks).performClick();   // drawer item
        assertTrue(settle(() -> texts(root(activity)).contains("Guide"), 5000));

        Bookmark.bookmarks = null;   // read back from TPBookmarks.json
        // loadBookmarks rebuilds the list from disk, and its first entry must point at doc-pdf.
        assertEquals("doc-pdf", Bookmark.loadBookmarks().first().document.identifier());
    }

    @Test
    public void aCompletedDocumentIsPushedAndFetchedBack() {
        signIn("member@library.example", "user-member");
        TPMainActivity activity = launchLibrary();
        openGuide(activity);

        // Toggling completion posts to /set-document-completions; the poll waits until some
        // recorded body names doc-pdf.
        waitFor(activity, activity.getString(R.string.tp_content_description_toggle_completion)).performClick();
        assertTrue(settle(() -> server.received.getOrDefault("/set-document-completions", java.util.List.of())
                .stream().anyMatch(b -> b.contains("doc-pdf")), 5000));

        // Another device: nothing kept locally; the completion comes from the server on resume.
        for (String key : new String[]{"tpDocumentCompletions", "tpDocumentIncompletions", "tpDocumentCompletionChanges"}) {
            // Removing these three keys leaves no local record of the completion, so a completed
            // doc-pdf after relaunch can only have come from the server.
            Preferences.remove("fms_preferences", key);
        }
        // The activity is paused and stopped before the statics are dropped, then a new activity
        // is launched against the reset state.
        controller.pause().stop();
        freshProcessQuietly();
        TPMainActivity second = launchLibrary();
        // documentWithIdentifier can return null until the index is loaded again, hence the null
        // check inside the 10 s poll.
        assertTrue(settle(() -> TouchpointDocument.documentWithIdentifier("doc-pdf") != null
                && TouchpointDocument.documentWithIdentifier("doc-pdf").isCompleted(), 10000));
        assertNotNull(second);
    }

    @Test
    public void likeCountsComeBackWithTheLibrary() throws Exception {
        // Two users like doc-pdf directly at the server before the app starts, so the expected
        // count is 2, and the signed-in member is one of the two.
        like("user-reader", "doc-pdf");
        like("user-member", "doc-pdf");
        signIn("member@library.example", "user-member");
        TPMainActivity activity = launchLibrary();

        // pull to refresh: the index is unchanged, so auth ids and likes are fetched
        ((LibraryFragment) activity.homeFragment).refreshAfterTerms();
        // The Channel is read once and its fields are then polled, so the refresh is expected to
        // fill likeCounts and userLikes on this same object.
        Channel library = LibraryManager.getInstance().library;
        assertTrue(settle(() -> library.likeCounts != null && Integer.valueOf(2).equals(library.likeCounts.get("doc-pdf")), 10000));
        // The member's own like, sent as user-member, shows up among the signed-in user's likes.
        assertTrue(library.userLikes.contains("doc-pdf"));
    }

    @Test
    public void aRatingFromTheRateButtonIsStoredForTheTelemetryUpload() {
        signIn("member@library.example", "user-member");
        TPMainActivity activity = launchLibrary();
        openGuide(activity);

        waitFor(activity, activity.getString(R.string.tp_content_description_rate)).performClick();
        // The rate button opens a dialog; getLatestDialog returns the most recent one Robolectric
        // has shown.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // All three bars (content, presentation and timeliness) get 4 stars.
        for (int id : new int[]{R.id.document_ratebar_content, R.id.document_ratebar_presentation, R.id.document_ratebar_timeliness}) {
            ((android.widget.RatingBar) dialog.findViewById(id)).setRating(4);
        }
        // A bar cleared again takes submit away until it is rated again
        android.widget.RatingBar timeliness = dialog.findViewById(R.id.document_ratebar_timeliness);
        timeliness.setRating(0);
        assertFalse(dialog.findViewById(R.id.document_ratebar_btn_submit).isEnabled());
        timeliness.setRating(4);
        // performClick returns true only when a click listener ran, and submitting closes the
        // dialog.
        assertTrue(dialog.findViewById(R.id.document_ratebar_btn_submit).performClick());
        assertTrue(!dialog.isShowing());

        // The rating is checked in the telemetry database file directly, opened with flag 1, which
        // is SQLiteDatabase.OPEN_READONLY.
        java.io.File db = new java.io.File(activity.getFilesDir(), "db/FMSTelemetry.db");
        assertTrue(settle(() -> {
            try (android.database.Cursor c = android.database.sqlite.SQLiteDatabase.openDatabase(db.getPath(), null, 1)
                    .rawQuery("SELECT COUNT(*) FROM FMSTelemetryDetail d JOIN FMSTelemetryEntry e ON d.entryIdentifier = e.identifier"
                            + " WHERE e.item = ? AND d.key = ? AND d.value = ?", new String[]{"document rating", "ratingValue", "4.0"})) {
                // Three matching rows are expected, one for each bar rated 4, with the value
                // stored as the text 4.0.
                return c.moveToFirst() && c.getInt(0) == 3;
            }
        }, 5000));
    }

    /**
     * Wraps freshProcess so its checked exception surfaces as a test failure from a caller that
     * declares no throws clause.
     */
    private void freshProcessQuietly() {
        try {
            freshProcess();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls up to 10 s for a visible view with the given content description or text, then fails
     * and lists the texts on screen if none appeared.
     */
    private static View waitFor(TPMainActivity activity, String description) {
        settle(() -> find(root(activity), description) != null, 10000);
        View view = find(root(activity), description);
        if (view == null) throw new AssertionError("no " + description + " in " + texts(root(activity)));
        return view;
    }

    /** A user likes a document at the server (the likes endpoint takes {identifier, deviceid, like}). */
    private static void like(String identifier, String document) throws Exception {
        // Posts straight to the server's /likes path, bypassing the app, and expects a 200 answer.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/likes").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"identifier\":\"" + identifier + "\",\"deviceid\":\"d\",\"like\":\"" + document + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
