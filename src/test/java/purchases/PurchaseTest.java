package purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import billing.BillingManager;

import com.android.billingclient.api.ProxyBillingActivity;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;

import app.billing.PurchaseHistoryTask;
import app.touchpoint.document.TouchpointDocument;
import host.StandInBillingStore;
import library.LibraryTestBase;
import signin.SignInSupport;

/** An item behind an "iap" dependency, the store's buy flow, and the item opening once owned. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends SignInSupport {
    static final String SKU = "org.sccm.mobl.members";
    private StandInBillingStore store;

    @Before
    public void openStore() throws Exception {
        LibraryTestBase.dropStatics();
        store = StandInBillingStore.install(RuntimeEnvironment.getApplication());
        store.addProduct(SKU, "inapp", "Members", "Members edition", "4.99");
    }

    private static boolean owned() {
        BillingManager manager = BillingManager.getDefaultInstance();
        synchronized (manager) {
            return manager.context != null && ((LinkedHashSet<?>) manager.context).contains(SKU);
        }
    }

    private static boolean paidDocumentShown(TPMainActivity activity) {
        return activity.currentDocumentFragment != null && activity.currentDocumentFragment.I != null
                && "doc-paid".equals(activity.currentDocumentFragment.I.getString("documentId"));
    }

    private Intent nextStarted(TPMainActivity activity, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    /** The link to the locked document starts the store's buy flow; the store's screen ends cancelled. */
    private void openLinkAndCancelTheBuyScreen(TPMainActivity activity) {
        openLink("document/doc-paid");
        Intent[] buy = new Intent[1];
        assertTrue("buy flow launched", settle(() -> (buy[0] = nextStarted(activity, ProxyBillingActivity.class)) != null, 10000));
        assertNotNull(buy[0].getParcelableExtra("BUY_INTENT"));
        Robolectric.buildActivity(ProxyBillingActivity.class, buy[0]).setup();
        settle(() -> false, 1500);
    }

    private static long opens() {
        return ShadowLog.getLogs().stream().filter(log -> "Opening document: Members edition".equals(log.msg)).count();
    }

    private void assertOpenedOnce(TPMainActivity activity) {
        assertTrue("opened once owned", settle(() -> paidDocumentShown(activity), 15000));
        settle(() -> false, 1000);
        assertEquals(1, opens());
        assertTrue(activity.pendingPurchases.isEmpty());
    }

    @Test
    public void paidDocumentOpensOnlyAfterTheProductIsOwned() {
        // The reader signs in from the locked Members category, which then waits for its purchase too
        TPMainActivity activity = launchSignedIn("reader@library.example", "reading");
        TouchpointDocument paid = TouchpointDocument.documentWithIdentifier("doc-paid");
        assertNotNull(paid);
        assertFalse("locked while the store answers unpaid", paid.isUltimatelyAvailable());

        // Twice the link, the second after the app's 5-second duplicate window, and a cancelled
        // buy screen: nothing owned, nothing opened
        openLinkAndCancelTheBuyScreen(activity);
        settle(() -> false, 4000);
        openLinkAndCancelTheBuyScreen(activity);
        assertFalse(owned());
        assertFalse(store.isAcknowledged(SKU));
        assertFalse(paidDocumentShown(activity));
        assertFalse(paid.isUltimatelyAvailable());

        // The test's own purchase: the app acknowledges it, refreshes its purchases and opens the item once
        store.makeOwned(SKU);
        assertOpenedOnce(activity);
        assertTrue(owned());
        assertTrue(store.isAcknowledged(SKU));
        assertTrue(paid.isUltimatelyAvailable());

        // Another product bought in the same run leaves no observer to open the item again
        store.addProduct("org.sccm.mobl.extra", "inapp", "Extra", "Extra edition", "0.99");
        store.makeOwned("org.sccm.mobl.extra");
        assertTrue(settle(() -> store.isAcknowledged("org.sccm.mobl.extra"), 10000));
        settle(() -> false, 2000);
        assertEquals(1, opens());
    }

    /** Whether a purchases refresh waits in its own code, not in a call that it makes. */
    private static boolean refreshWaits(Thread.State state) {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Optional<StackTraceElement> own = Arrays.stream(thread.getValue())
                    .filter(frame -> !frame.getClassName().startsWith("java.lang.")).findFirst();
            if (thread.getKey().getState() == state && own.isPresent()
                    && own.get().getClassName().equals(PurchaseHistoryTask.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void purchaseAcknowledgedWhileARefreshRunsStillOpensTheItem() {
        TPMainActivity activity = launchSignedIn("reader@library.example", "reading");
        openLinkAndCancelTheBuyScreen(activity);
        // A failed purchase check starts a refresh, which polls for the store's answers; they reach
        // it through the main thread, which runs here only when the test lets it.
        assertFalse(TouchpointDocument.documentWithIdentifier("doc-paid").isUltimatelyAvailable());
        long end = System.currentTimeMillis() + 10000;
        while (!refreshWaits(Thread.State.TIMED_WAITING) && System.currentTimeMillis() < end) Thread.yield();
        BillingManager manager = BillingManager.getDefaultInstance();
        synchronized (manager) {
            // The refresh has read the store, unpaid, and waits here to keep what it read
            assertTrue(settle(() -> refreshWaits(Thread.State.BLOCKED), 10000));
            store.makeOwned(SKU);
            // The acknowledgement's answer registers its one-shot observer and asks for a refresh
            assertTrue(settle(() -> store.isAcknowledged(SKU) && manager.cacheDir != null, 10000));
        }
        assertOpenedOnce(activity);
    }

    @Test
    public void productOwnedBeforeTheStartIsFoundByTheStartRefresh() {
        store.makeOwned(SKU);
        TPMainActivity activity = launchToLibrary();
        assertTrue("start refresh reads the store's purchases", settle(PurchaseTest::owned, 10000));
        openLink("document/doc-paid");
        assertTrue(settle(() -> paidDocumentShown(activity), 10000));
        assertNull("no buy flow", nextStarted(activity, ProxyBillingActivity.class));
    }
}
