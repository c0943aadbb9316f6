/*
 * Drives the search screen from the drawer under Robolectric. Each test signs in, launches the
 * library and gets a SearchLibraryFragment from openSearch, then types into its edit text and
 * polls with settle until the results list, the no-results layout or the previous-search list
 * reflects the term. The first test also opens a result, so that a second search screen can show
 * that term in its history.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.SearchLibraryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.sccm.mobl.R;

/** Search of the library from the drawer: keyword and title matches, and the terms kept. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends LibraryTestBase {

    @Test
    public void searchFindsDocumentsAndKeepsTheTermsUsed() {
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();

        SearchLibraryFragment search = openSearch(activity, null);
        search.searchEditText.setText("pdf");   // a keyword of the guide, not in its title
        // Both conditions are polled together for up to 5000 ms, so the assertion holds only once
        // the list is visible and holds exactly one row.
        assertTrue(settle(() -> search.resultsList.getVisibility() == View.VISIBLE && search.resultsList.getCount() == 1, 5000));
        assertEquals("Guide", texts(search.resultsList).get(0));

        search.searchEditText.setText("web");   // a title
        assertTrue(settle(() -> search.resultsList.getCount() == 1
                && texts(search.resultsList).contains("Web page"), 5000));
        View row = search.resultsList.getChildAt(0);
        search.resultsList.performItemClick(row, 0, 0);   // opens it and keeps "web"
        // Waits for the document screen, so the second openSearch starts from the opened result.
        settle(() -> activity.currentDocumentFragment != null, 5000);

        // Passing the first fragment makes openSearch wait for a new search screen instead of
        // returning the one already on top.
        SearchLibraryFragment again = openSearch(activity, search);
        again.searchEditText.searchAction.run();   // the history icon
        settle(() -> again.previousSearchList.getCount() > 0, 3000);
        assertEquals(View.VISIBLE, again.previousSearchLayout.getVisibility());
        assertTrue(texts(again.previousSearchList).contains("web"));
    }

    @Test
    public void aTermMatchingNothingShowsNoResults() {
        signIn("reader@library.example", "user-reader");
        TPMainActivity activity = launchLibrary();

        SearchLibraryFragment search = openSearch(activity, null);
        search.searchEditText.setText("zebra");
        assertTrue(settle(() -> search.noResultsLayout.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, search.resultsList.getVisibility());
    }

    private static SearchLibraryFragment openSearch(TPMainActivity activity, SearchLibraryFragment previous) {
        activity.homeFragment.hamburgerView.findViewById(R.id.hamburgerSearch).performClick();
        // A fragment can be on top before its views exist, so the wait also needs resultsList to
        // be set. The previous argument excludes a fragment left on top from an earlier open; with
        // null it excludes nothing, since instanceof already rules out a null top.
        settle(() -> activity.splitController.primaryController.getTopFragment() instanceof SearchLibraryFragment
                && activity.splitController.primaryController.getTopFragment() != previous
                && ((SearchLibraryFragment) activity.splitController.primaryController.getTopFragment()).resultsList != null, 5000);
        return (SearchLibraryFragment) activity.splitController.primaryController.getTopFragment();
    }
}
