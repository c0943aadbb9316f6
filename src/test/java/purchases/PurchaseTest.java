package purchases;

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

import java.util.LinkedHashSet;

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

    @Test
    public void paidDocumentOpensOnlyAfterTheProductIsOwned() {
        // The reader signs in from the locked Members category, which then waits for its purchase too
        TPMainActivity activity = launchSignedIn("reader@library.example", "reading");
        TouchpointDocument paid = TouchpointDocument.documentWithIdentifier("doc-paid");
        assertNotNull(paid);
        assertFalse("locked while the store answers unpaid", paid.isUltimatelyAvailable());

        // The link to the locked document starts the store's buy flow instead of opening it
        openLink("document/doc-paid");
        Intent[] buy = new Intent[1];
        assertTrue("buy flow launched", settle(() -> (buy[0] = nextStarted(activity, ProxyBillingActivity.class)) != null, 10000));
        assertNotNull(buy[0].getParcelableExtra("BUY_INTENT"));

        // The store's screen ends cancelled: nothing owned, nothing opened
        Robolectric.buildActivity(ProxyBillingActivity.class, buy[0]).setup();
        settle(() -> false, 1500);
        assertFalse(owned());
        assertFalse(store.isAcknowledged(SKU));
        assertFalse(paidDocumentShown(activity));
        assertFalse(paid.isUltimatelyAvailable());

        // The test's own purchase: the app acknowledges it, refreshes its purchases and opens the item
        store.makeOwned(SKU);
        assertTrue("opened once owned", settle(() -> paidDocumentShown(activity), 15000));
        assertTrue(activity.pendingPurchases.isEmpty());
        assertTrue(owned());
        assertTrue(store.isAcknowledged(SKU));
        assertTrue(paid.isUltimatelyAvailable());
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
