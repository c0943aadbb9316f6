/*
 * Exercises the store locator against three stores. deviceAt sets a granted, enabled GPS position
 * through Robolectric's location manager shadow, and openStores signs in and taps Stores. screen
 * pulls the top fragment of the presented NavigationController so that each wait can poll it.
 * rows, allTexts and details turn list adapters into plain text by building each row afresh, while
 * tapStore and setAsMyStore drive the list and the details header. The tests compare store order,
 * distance text, details, map markers, the saved preferred store and the directions intent, and
 * any test that switches the default locale restores it in finally.
 */
package locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.locations.TPDetailsStoreLocatorListFragment;
import com.zalnolin.touchpoint.model.actionbar.TPDefaultLocationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.sccm.mobl.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.NavigationController;
import app.locations.StoreLocationsFragment;
import app.locations.StoreLocatorFragment;
import app.session.AppState;
import library.LibraryTestBase;
import maps.remote.MapEngine;
import util.Preferences;

/** The store locator of the bottom bar: stores by distance, details, the map, the preferred store. */
@RunWith(RobolectricTestRunner.class)
public class StoreLocatorTest extends LibraryTestBase {

    /** The device allows location and stands at the given point. */
    static void deviceAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        manager.setLocationEnabled(true);
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known GPS location carries the given point and the current time, so it does not
        // read as a location from the epoch, which is a new Location's default time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The screen on top of the locator presented on the main screen, or null. */
    static <T> T screen(TPMainActivity activity, Class<T> type) {
        // Returns null at each missing step: no root fragment, nothing presented, no
        // NavigationController, or another type on top. Callers inside settle can therefore poll
        // before the screen exists; for example, while the details are still loading,
        // screen(activity, StoreLocatorFragment.class) is null.
        Object host = activity.rootFragment == null ? null : activity.rootFragment.presentedFragment;
        Object top = host instanceof NavigationController ? ((NavigationController) host).getTopFragment() : null;
        return type.isInstance(top) ? type.cast(top) : null;
    }

    /** Signed in, the library shown, then the bottom bar's Stores: waits until the stores are sorted. */
    TPMainActivity openStores() {
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();
        click(root(activity), "Stores");
        // Waits until the list screen has a search location and its adapter holds all three
        // stores. The && chain stops at the first null, so each later call of screen runs only
        // once an earlier one found the list.
        assertTrue("stores listed", settle(() -> screen(activity, StoreLocationsFragment.class) != null
                && screen(activity, StoreLocationsFragment.class).searchLocation != null
                && screen(activity, StoreLocationsFragment.class).listFragment.adapter.getCount() == 3, 10000));
        return activity;
    }

    /** The rows of a list as its adapter shows them. */
    static List<List<String>> rows(android.widget.ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // Each row is built by the adapter with a null convertView, so rows scrolled out of sight
        // are included and no row reuses another's views.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(allTexts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    /** Every text under the view, shown or folded away. */
    static List<String> allTexts(View view) {
        List<String> out = new ArrayList<>();
        // Texts are collected depth-first, a parent before its children, with no visibility check,
        // so hidden texts are included.
        if (view instanceof android.widget.TextView) out.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(allTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the row of the store list. */
    static void tapStore(TPMainActivity activity, int position) {
        android.widget.ListView list = screen(activity, StoreLocationsFragment.class).listFragment.listView;
        // The row view is built afresh for the click, and the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static List<String> details(TPMainActivity activity) {
        StoreLocatorFragment details = screen(activity, StoreLocatorFragment.class);
        List<String> out = new ArrayList<>();
        // Gives an empty list until the details screen is on top with its adapter set, so contains
        // checks inside settle stay false rather than throwing. The rows come from the static
        // pharmacyList, not from the details fragment itself.
        if (details != null && details.adapter != null) {
            for (List<String> row : rows(TPDetailsStoreLocatorListFragment.pharmacyList)) out.addAll(row);
        }
        return out;
    }

    /** Taps the open store's "set as my store" and waits until it is the preferred one. */
    static void setAsMyStore(String storeId) {
        // Row 0 of the details list is the header that holds the set-as-my-store button.
        View header = TPDetailsStoreLocatorListFragment.pharmacyList.getAdapter().getView(0, null, TPDetailsStoreLocatorListFragment.pharmacyList);
        header.findViewById(R.id.set_as_my_pharmacy).performClick();
        // Waits up to 5 s until the preference stored under the app's preferences name and
        // DEFAULT_LOCATION_ID equals storeId.
        assertTrue("saved", settle(() -> storeId.equals(Preferences.getString(
                AppState.getInstance().preferencesName, TPDefaultLocationItem.DEFAULT_LOCATION_ID)), 5000));
    }

    @Test
    public void storesAreListedByDistanceAndOpenWithTheirDetails() {
        deviceAt(52.2053, 0.1218);   // Cambridge
        TPMainActivity activity = openStores();
        List<List<String>> rows = rows(screen(activity, StoreLocationsFragment.class).listFragment.listView);
        assertEquals("Campus store", rows.get(0).get(0));
        assertEquals("City store", rows.get(1).get(0));
        assertEquals("Harbour store", rows.get(2).get(0));
        // From Cambridge the City store's distance must read 49.x mi under the test's default
        // en-US locale. The UK-locale test below expects the same distance as 79.x km, since 49 mi
        // is about 79 km.
        assertTrue(rows.get(1).toString(), rows.get(1).stream().anyMatch(t -> t.matches("49\\.\\d mi")));   // en-US

        tapStore(activity, 1);
        assertTrue("details", settle(() -> details(activity).contains("desk@stores.example"), 5000));
        List<String> details = details(activity);
        assertTrue(details.toString(), details.containsAll(List.of("City store", "Front desk", "Books", "+44 20 7946 0000",
                "+44 20 7946 0002", "9-17", "10-18", "1 High Street\nLondon")));
        // The store's name must also appear in the navigation bar of the presented
        // NavigationController.
        assertTrue("title", texts(((NavigationController) activity.rootFragment.presentedFragment).getNavigationBar()).contains("City store"));
    }

    @Test
    public void theMapMarksEachStoreAndAMarkerTapOpensItsStore() throws Exception {
        deviceAt(53.4084, -2.9916);   // Liverpool
        TPMainActivity activity = openStores();
        // The map for this screen is taken to be the most recently created one in MapEngine's
        // list.
        MapEngine.MapState map = MapEngine.get().maps.get(MapEngine.get().maps.size() - 1);
        List<String> titles = new ArrayList<>();
        for (MapEngine.MarkerState marker : map.markers) titles.add(marker.options.E);
        assertEquals(List.of("Harbour store", "Campus store", "City store"), titles);

        // Clicking the marker at index 1, the Campus store when the device is in Liverpool, must
        // open that store's details.
        map.clickMarker(1);
        assertTrue("Campus store opened", settle(() -> details(activity).contains("3 College Lane\nCambridge"), 5000));
        // After the tap, the chosen marker and an unchosen one must carry different icon
        // resources.
        assertEquals(0x7f080112, map.markers.get(1).icon);
        assertEquals(0x7f080111, map.markers.get(0).icon);
    }

    @Test
    public void aStoreBecomesThePreferredOne() {
        deviceAt(51.5072, -0.1276);   // London
        TPMainActivity activity = openStores();
        // From London, the row at index 2 is the Harbour store, which the server should receive as
        // store-2.
        tapStore(activity, 2);
        assertTrue("details", settle(() -> details(activity).contains("Harbour store"), 5000));
        setAsMyStore("store-2");
        // The request body recorded for /set-preferred-location must name the chosen store.
        assertTrue(server.received.get("/set-preferred-location").toString().contains("store-2"));
        ListView list = TPDetailsStoreLocatorListFragment.pharmacyList;
        // Row 0 is rebuilt on each poll, so the check sees the header as the adapter renders it
        // now, with the my-store mark shown.
        assertTrue("marked", settle(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.my_pharmacy).getVisibility() == View.VISIBLE, 5000));
    }

    /** A store's directions lead to its point whatever the device's locale. */
    @Test
    public void directionsLeadToTheStoreInAnyLocale() {
        deviceAt(51.5072, -0.1276);   // London
        TPMainActivity activity = openStores();
        tapStore(activity, 0);
        assertTrue("details", settle(() -> details(activity).contains("desk@stores.example"), 5000));
        java.util.Locale locale = java.util.Locale.getDefault();
        try {
            // The German locale writes decimals with a comma, so clicking under it checks that the
            // destination coordinates still use a point.
            java.util.Locale.setDefault(java.util.Locale.GERMANY);
            ListView list = TPDetailsStoreLocatorListFragment.pharmacyList;
            list.getAdapter().getView(0, null, list).findViewById(R.id.directions).performClick();
        } finally {
            // Restored in finally, so a click that throws does not leave later tests running in
            // German.
            java.util.Locale.setDefault(locale);
        }
        // The started intent's destination must be the London point with six decimals and a comma
        // only between latitude and longitude; for example, 51.5072 becomes 51.507200.
        assertEquals("51.507200,-0.127600", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("destination"));
    }

    /** The library asks for the user's location once: OK lists the stores, and the one chosen leads back to the library. */
    @Test
    public void theLocationAskedForAtTheStartIsChosenFromTheStores() {
        deviceAt(51.5072, -0.1276);   // London
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();
        assertTrue("asked", settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Choose your location"), 10000));
        // OK on the location dialog must open the store list without the bottom bar being tapped.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertTrue("stores listed", settle(() -> screen(activity, StoreLocationsFragment.class) != null
                && screen(activity, StoreLocationsFragment.class).listFragment.adapter.getCount() == 3, 10000));
        // From London, row 0 is the City store, which is saved as store-1.
        tapStore(activity, 0);
        assertTrue("details", settle(() -> details(activity).contains("City store"), 5000));
        setAsMyStore("store-1");
        // Back to the library, which says the user is all set when it shows again; the saving
        // thread posts that after it has stored the choice
        assertTrue(settle(() -> activity.findListFragment().locationPromptPending, 5000));
        click(root(activity), "Done");
        // The locator counts as closed once nothing is presented on the root fragment any more.
        assertTrue("closed", settle(() -> activity.rootFragment.presentedFragment == null, 5000));
    }

    @Test
    public void rowsShowDistanceInLocalUnitsAndNoHoursOfAnotherStore() {
        deviceAt(52.2053, 0.1218);   // Cambridge
        TPMainActivity activity = openStores();
        ListView list = screen(activity, StoreLocationsFragment.class).listFragment.listView;
        java.util.Locale locale = java.util.Locale.getDefault();
        try {
            // The UK locale makes the adapter write kilometres and metres instead of miles.
            java.util.Locale.setDefault(java.util.Locale.UK);
            View row = list.getAdapter().getView(1, null, list);   // City store, 79 km, with hours
            assertTrue(allTexts(row).toString(), allTexts(row).stream().anyMatch(t -> t.matches("79\\.\\d km")));
            assertTrue(allTexts(row).contains("Front desk hours"));
            // the row scrolls round to the Campus store, which has no departments
            List<String> reused = allTexts(list.getAdapter().getView(0, row, list));
            // Passing the City row as convertView makes the adapter reuse it. The first two texts
            // must then be the Campus store and its distance of 0 m, since the device stands at
            // that store.
            assertEquals(List.of("Campus store", "0 m"), reused.subList(0, 2));
            // The reused row must not keep the City store's department hours.
            assertTrue(reused.toString(), !reused.contains("Front desk hours"));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }
}
