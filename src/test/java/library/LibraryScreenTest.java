/*
 * Drives TPMainActivity through its library screen against the test server and inspects the
 * resulting views, fragments, started intents and recorded requests. Most tests sign in as a
 * reader or a member, launch the library and wait for the Home row, then click by text or content
 * description and poll for the expected screen. The tests cover index loading, staying unchanged
 * across a background trip, the Acknowledgements and Web site items, native drawing of a
 * thumbnail, and the list, buttons and gallery presentations. They also cover a cached offline
 * start, category and search deep links, auth-id gating, and the document manager home used when
 * the library is off.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.DocumentFragment;
import com.zalnolin.touchpoint.fragments.DocumentViewerFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.fragments.SearchLibraryFragment;
import com.zalnolin.touchpoint.model.LibraryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.sccm.mobl.R;

import java.util.Arrays;
import java.util.List;

import app.dialog.AcknowledgementsFragment;
import app.session.AppState;

/** The library screen of TPMainActivity: index, offline start, categories, their links and gates. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreenTest extends LibraryTestBase {
    /**
     * Base of the deep links given to the activity as VIEW intents; category/<id> and search?term=
     * follow it.
     */
    private static final String LINKS = "https://m.deeplinks.example/mobl/";

    @Test
    public void signedInStartLoadsTheIndexAndShowsTheRootCategories() {
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();

        assertTrue(activity.homeFragment instanceof LibraryFragment);
        assertTrue(texts(root(activity)).contains("Home"));
        // A start asks the server for the index identifier and for the index itself, and the
        // applied library then carries index-1.
        assertTrue(server.received.containsKey("/index-identifier"));
        assertTrue(server.received.containsKey("/index"));
        assertEquals("index-1", LibraryManager.getInstance().library.identifier);
    }

    /** Back from the background, the library screen stays as it was. */
    @Test
    public void libraryStaysAsItWasWhenTheAppReturnsFromTheBackground() {
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();
        // The root fragment captured before a full pause-to-resume cycle must be the very same
        // object afterwards, not a rebuilt one.
        Object shown = activity.rootFragment;
        controller.pause().stop().restart().start().resume();
        // The condition never holds, so this is a 1.5 s wait for any delayed work after resume.
        settle(() -> false, 1500);
        assertSame(shown, activity.rootFragment);
    }

    /** Drawer, Acknowledgements: its rows read in black, a row opens its link, and X closes the screen. */
    @Test
    public void acknowledgementsListTheirRowsWhichOpenTheirLinks() {
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();
        // Menu is matched by text or content description, and clicking it opens the drawer.
        click(root(activity), "Menu");
        activity.homeFragment.hamburgerView.findViewById(R.id.hamburgerAcknowledgements).performClick();
        assertTrue(settle(() -> activity.rootFragment.presentedFragment instanceof AcknowledgementsFragment, 5000));
        View screen = activity.rootFragment.presentedFragment.i0;
        // The OkHttp row is one of the listed libraries; its text color is read directly from the
        // TextView.
        assertEquals(Color.BLACK, ((TextView) find(screen, "OkHttp")).getCurrentTextColor());
        click(screen, "Gson");
        // Tapping a row starts a VIEW activity, and getNextStartedActivity hands back the intent
        // Robolectric recorded, so its data can be checked.
        assertEquals("https://github.com/google/gson", shadowOf(activity).getNextStartedActivity().getDataString());

        // The close X is the first child of the navigation bar's right container.
        ViewGroup closeItems = screen.findViewById(R.id.navigationBar).findViewById(R.id.rightContainer);
        closeItems.getChildAt(0).performClick();
        // Closing clears presentedFragment on the root fragment.
        assertTrue(settle(() -> activity.rootFragment.presentedFragment == null, 5000));
    }

    /** The toolbar's Web site item opens its page. */
    @Test
    public void webSiteItemOpensItsPage() {
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();
        click(root(activity), "Web site");
        // The expected address is the server's base followed by the welcome page path from the
        // index's toolbar data.
        assertEquals(server.baseUrl() + "/assets/html/welcome.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** A Web site item whose data has no url does nothing when tapped. */
    @Test
    public void webSiteItemWithoutAnAddressDoesNothing() {
        // The entry at position 7 of toolbar-chrome is the one shown as Web site. Its url is taken
        // out of the shared server data and put back in finally, so later tests still see it.
        com.google.gson.JsonObject item = server.data.getAsJsonObject("index").getAsJsonArray("toolbar-chrome").get(7).getAsJsonObject();
        com.google.gson.JsonElement url = item.remove("url");
        try {
            signIn("reader@library.example", "user-reader");
            TPMainActivity activity = launchLibrary();
            click(root(activity), "Web site");
            // No intent was started, so getNextStartedActivity returns null.
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        } finally {
            item.add("url", url);
        }
    }

    /** The library home draws in native graphics: the Home row shows its thumbnail (blue #1f6feb). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void libraryHomeDrawsWithItsThumbnail() {
        signIn("reader@library.example", "user-reader");
        View root = root(launchLibrary());
        // A 1080 by 1920 ARGB bitmap serves as the screen, and pixels holds one int per pixel for
        // counting.
        Bitmap drawn = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[1080 * 1920];
        assertTrue("thumbnail drawn", settle(() -> {
            // Each poll measures, lays out and redraws the decor view at exactly that size, since
            // the thumbnail can appear after the first layout.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            root.draw(new Canvas(drawn));
            drawn.getPixels(pixels, 0, 1080, 0, 0, 1080, 1920);
            // 0xff1f6feb is that blue at full alpha, and more than 100 matching pixels count as
            // the thumbnail being drawn.
            return Arrays.stream(pixels).filter(p -> p == 0xff1f6feb).count() > 100;
        }, 10000));
    }

    @Test
    public void categoriesShowTheirItemsInEachPresentation() {
        signIn("member@library.example", "user-member");
        TPMainActivity activity = launchLibrary();
        // The member's auth ids should arrive before the Members category is looked for; this
        // wait's result is not asserted.
        settle(() -> LibraryManager.getInstance().authIds.contains("members"), 10000);

        click(root(activity), "Home");
        // Opening Home shows its subcategories, Reading among them.
        assertTrue(settle(() -> texts(root(activity)).contains("Reading"), 5000));

        // list presentation
        click(root(activity), "Reading");
        assertTrue(settle(() -> texts(root(activity)).containsAll(List.of("Guide", "Web page", "Notes")), 5000));
        // Back returns to Home, and waiting until Guide disappears keeps the next click from
        // landing on the old screen.
        activity.onBackPressed();
        settle(() -> !texts(root(activity)).contains("Guide"), 3000);

        // buttons presentation (members only; this user is a member)
        click(root(activity), "Members");
        assertTrue(settle(() -> texts(root(activity)).containsAll(List.of("Sign-up form", "Embedded page")), 5000));
        activity.onBackPressed();
        settle(() -> !texts(root(activity)).contains("Sign-up form"), 3000);

        // gallery presentation: the category opens as an image gallery
        click(root(activity), "Media");
        // Media lists no items. It opens a DocumentViewerFragment whose arguments name the
        // category, cat-gallery.
        assertTrue(settle(() -> activity.currentDocumentFragment instanceof DocumentViewerFragment, 5000));
        assertEquals("cat-gallery", activity.currentDocumentFragment.getArguments().getString("categoryId"));
    }

    /** A second start with the network off shows the index the first start cached. */
    @Test
    public void offlineStartShowsTheCachedLibrary() throws Exception {
        signIn("reader@library.example", "user-reader");
        launchLibrary();
        // The first start caches the index; the activity is destroyed and the statics dropped so
        // the second start begins cold.
        controller.pause().stop().destroy();
        freshProcess();
        // With no active network info, the app sees itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The count of /index requests so far is noted; the offline start must add none yet still
        // show Home from the cache.
        int indexRequests = server.received.get("/index").size();
        TPMainActivity activity = launchLibrary();

        assertTrue(texts(root(activity)).toString(), texts(root(activity)).contains("Home"));
        assertEquals(indexRequests, server.received.get("/index").size());
    }

    /** A category link opens its category from a cold start and while the app runs; a search link then the search. */
    @Test
    public void categoryLinkOpensTheCategoryColdAndWarmThenASearchLinkTheSearch() {
        signIn("reader@library.example", "user-reader");
        // Cold case: the deep link is the launching intent, so the category must open once the
        // index has loaded, which is allowed up to 20 s.
        controller = Robolectric.buildActivity(TPMainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINKS + "category/cat-list"))).setup();
        TPMainActivity activity = controller.get();
        assertTrue(texts(root(activity)).toString(), settle(() -> texts(root(activity)).containsAll(List.of("Reading", "Guide", "Notes")), 20000));

        // Warm case: newIntent delivers a second link to the running activity, here the Home
        // category with its subcategories.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINKS + "category/cat-home")));
        assertTrue(texts(root(activity)).toString(), settle(() -> texts(root(activity)).containsAll(List.of("Home", "Reading", "Media")), 5000));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINKS + "search?term=web")));
        // A search link puts SearchLibraryFragment on top of the split controller's primary side
        // and runs the term, so its results list shows Web page.
        assertTrue(settle(() -> activity.splitController.primaryController.getTopFragment() instanceof SearchLibraryFragment
                && texts(((SearchLibraryFragment) activity.splitController.primaryController.getTopFragment()).resultsList).contains("Web page"), 5000));
    }

    @Test
    public void membersCategoryIsHiddenFromReaders() {
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();
        // Waiting until /authids has been requested lets the gate be decided before Members is
        // looked for; the wait itself is not asserted.
        settle(() -> server.received.containsKey("/authids"), 10000);

        click(root(activity), "Home");
        assertTrue(texts(root(activity)).toString(), settle(() -> texts(root(activity)).contains("Reading"), 5000));
        // Reading is present, so the Home list has loaded; a missing Members row then means it is
        // hidden, not late.
        assertFalse(texts(root(activity)).contains("Members"));
    }

    @Test
    public void membersSeeDocumentsWhoseDatesAndNeedsAreMetOnly() {
        signIn("member@library.example", "user-member");
        TPMainActivity activity = launchLibrary();
        // Here the wait is asserted, because the Members row depends on the members id.
        assertTrue(settle(() -> LibraryManager.getInstance().authIds.contains("members"), 10000));

        click(root(activity), "Home");
        assertTrue(settle(() -> texts(root(activity)).contains("Members"), 5000));
        click(root(activity), "Members");
        assertTrue(settle(() -> texts(root(activity)).contains("Sign-up form"), 5000));
        List<String> shown = texts(root(activity));
        assertFalse(shown.toString(), shown.contains("Next year"));      // available from 2099
        assertFalse(shown.toString(), shown.contains("Feature page"));   // needs a feature this app lacks
    }

    @Test
    public void withoutTheLibraryHomeTheDocumentManagerShowsTheCategories() {
        signIn("reader@library.example", "user-reader");
        // With useLibrary set to false before launch, the activity uses DocumentFragment as its
        // home, and that still lists the Home category.
        AppState.getInstance().useLibrary = false;
        TPMainActivity activity = launchLibrary();

        assertTrue(activity.homeFragment instanceof DocumentFragment);
        assertTrue(texts(root(activity)).contains("Home"));
    }
}
