/*
 * Checks that events given to the process-wide telemetry dispatcher become rows in the
 * FMSTelemetryEntry and FMSTelemetryDetail tables of the app's database. Ten stored rows are kept,
 * and the eleventh event uploads them all to the submit path and clears them. A second test drives
 * the default uncaught-exception handler, then checks the crash flag in preferences, the
 * UncaughtException row, and that only the next onCreate reports the crash. The @Before step picks
 * the one consumer belonging to this test's Application and opens its database for the count
 * helpers, so it must run before any query.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.analytics.TelemetryAnalyticsConsumer;
import app.analytics.TelemetryEventDispatcher;
import app.core.CrashReporter;
import app.core.FMSApplication;
import support.AppTest;
import util.Preferences;

/** Telemetry events stored in the app's greenDAO database and uploaded; the crash reporter's flag. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest extends AppTest {
    /**
     * Path on the test server where uploads arrive; server.received maps each path to the list of
     * request bodies seen there.
     */
    private static final String SUBMIT = "/telemetry/mobl/1/submit";
    private SQLiteDatabase db;

    @Before
    public void thisAppsConsumer() {
        // The dispatcher is process-wide: consumers registered by the Applications of earlier
        // tests are dropped, as a fresh process would not have them.
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db/FMSTelemetry.db").getAbsolutePath();
        // A consumer is kept only if its helper's database name equals this Application's
        // files/db/FMSTelemetry.db path; the casts expect every registered consumer to be a
        // TelemetryAnalyticsConsumer.
        TelemetryEventDispatcher.instance.consumers.removeIf(c -> ((TelemetryAnalyticsConsumer) c).dbHelper == null
                || !path.equals(((TelemetryAnalyticsConsumer) c).dbHelper.getDatabaseName()));
        // Exactly one must remain, otherwise the later counts would read another Application's
        // database.
        assertEquals("registered by org.sccm.mobl.Application", 1, TelemetryEventDispatcher.instance.consumers.size());
        db = ((TelemetryAnalyticsConsumer) TelemetryEventDispatcher.instance.consumers.iterator().next()).dbHelper.getReadableDatabase();
    }

    /**
     * Runs a one-row query and returns its first column as an int, or -1 when no row comes back;
     * try-with-resources closes the cursor.
     */
    private int count(String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private int entries() {
        return count("SELECT COUNT(*) FROM FMSTelemetryEntry");
    }

    @Test
    public void eventsAreStoredThenUploadedAfterTen() {
        TelemetryEventDispatcher.addEvent("saved document", "identifier", "doc-pdf");
        // The stored row is polled for up to 5 s rather than read at once.
        assertTrue(settle(() -> entries() == 1, 5000));
        // The detail links to its entry through entryIdentifier, so the join checks the event name
        // and its key/value pair together.
        assertEquals(1, count("SELECT COUNT(*) FROM FMSTelemetryDetail d JOIN FMSTelemetryEntry e ON d.entryIdentifier = e.identifier"
                + " WHERE e.item = ? AND d.key = ? AND d.value = ?", "saved document", "identifier", "doc-pdf"));
        // Nine more events bring the total to ten rows: one plus nine.
        for (int i = 0; i < 9; i++) {
            TelemetryEventDispatcher.addEvent("unsaved document", "identifier", "doc-" + i);
        }
        assertTrue(settle(() -> entries() == 10, 5000));
        // With ten rows stored, nothing has been posted to the submit path yet.
        assertFalse("ten are kept", server.received.containsKey(SUBMIT));

        // This eleventh event, with null details, triggers the upload. The batch carries all
        // eleven, so the body holds the first event, this one, and doc-8 from the loop's last pass
        // (i = 8).
        TelemetryEventDispatcher.dispatchEvent("set document complete", null);
        assertTrue("uploaded", settle(() -> server.received.containsKey(SUBMIT), 10000));
        assertTrue("cleared after the upload", settle(() -> entries() == 0, 5000));
        List<String> bodies = server.received.get(SUBMIT);
        // A single POST carries the whole batch.
        assertEquals(1, bodies.size());
        String body = bodies.get(0);
        assertTrue(body, body.contains("\"appIdentifier\":\"mobl\"") && body.contains("saved document")
                && body.contains("set document complete") && body.contains("doc-8"));
    }

    @Test
    public void crashSetsTheFlagReadOnTheNextStartOnly() {
        FMSApplication app = (FMSApplication) RuntimeEnvironment.getApplication();
        assertFalse(app.crashedLastRun);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashReporter);
        // Handlers of earlier tests' Applications are not part of this process
        app.defaultExceptionHandler = null;
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("disk full"));
        // The handler records the crash under applicationDidCrash in the FMSApplication
        // preferences and stores one UncaughtException telemetry entry.
        assertTrue(Preferences.getPreferences("FMSApplication").getBoolean("applicationDidCrash", false));
        assertTrue("crash sent as telemetry", settle(() -> count("SELECT COUNT(*) FROM FMSTelemetryEntry WHERE item = ?", "UncaughtException") == 1, 5000));

        // The first onCreate after the crash reads the flag as true. The second reads false, which
        // shows the flag is cleared once it has been read.
        app.onCreate();
        assertTrue("next start sees the crash", app.crashedLastRun);
        app.onCreate();
        assertFalse("and only that start", app.crashedLastRun);
    }
}
