/*
 * performFiltering scans the shared library under its lock, and publishResults then replaces the
 * adapter's contents with the matches. The term and every searched text are lowercased with the
 * root locale, so matching ignores case.
 */
package filters;

import android.widget.Filter;

import app.touchpoint.document.TouchpointDocument;

import com.zalnolin.touchpoint.fragments.SearchResultAdapter;
import com.zalnolin.touchpoint.model.Channel;
import com.zalnolin.touchpoint.model.LibraryManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds the library's visible documents whose title, subtitle or keywords contain the typed text
 * (two characters or more) and puts them into the search result adapter.
 */
public final class SearchFilter extends Filter {
    public final SearchResultAdapter adapter;
    public final int kind;

    public SearchFilter(SearchResultAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<TouchpointDocument> matches = new ArrayList<>();
        // A null constraint becomes empty and spaces are trimmed, so " a " becomes "a", which is
        // shorter than 2 and finds nothing.
        String term = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        if (term.length() >= 2) {
            Channel library = LibraryManager.getInstance().library;
            // Iterates under the library's own lock, so code synchronizing on the same object
            // cannot change the items mid-scan.
            synchronized (library) {
                for (Object item : library.getVisibleItems()) {
                    if (item instanceof TouchpointDocument && matches((TouchpointDocument) item, term)) {
                        matches.add((TouchpointDocument) item);
                    }
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    static boolean matches(TouchpointDocument document, String term) {
        // Documents flagged to hide from search never match, whatever their text.
        if (document.shouldHideFromSearchResults()) {
            return false;
        }
        // Title and subtitle are checked first, and keywords are scanned only if neither contains
        // the term.
        if (contains(document.title(), term) || contains(document.subtitle(), term)) {
            return true;
        }
        for (String keyword : document.getKeywords()) {
            if (contains(keyword, term)) {
                return true;
            }
        }
        return false;
    }

    static boolean contains(String text, String term) {
        // A null text never matches.
        return text != null && text.toLowerCase(Locale.ROOT).contains(term);
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Clearing first means a term that is too short leaves the list empty instead of showing
        // earlier results.
        adapter.clear();
        if (results.values != null) {
            adapter.addAll((ArrayList) results.values);
        }
        adapter.notifyDataSetChanged();
    }
}
