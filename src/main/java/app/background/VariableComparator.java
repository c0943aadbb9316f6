/*
 * One comparator class whose kind, fixed at construction, picks the ordering in compare; the kinds
 * named in the switch cast both items to their type, and every other kind falls through to
 * ordering solver variables by ascending id.
 */
package app.background;

import java.util.Comparator;

import app.contacts.LocationSummary;
import app.touchpoint.document.TouchpointDocument;
import com.zalnolin.touchpoint.model.Alternate;
import com.zalnolin.touchpoint.model.Bookmark;

import linear.solver.SolverVariable;

/**
 * Orders solver variables by id (kind 1: the goal row's sort before it re-lists its variables).
 */
public final class VariableComparator implements Comparator {
    public final int kind;
    public final Object owner;

    // Also called OrderComparator, SortComparator and AlternateOrderComparator: 6/7 bookmarks by
    // date up/down, 8 locations by name, 9 documents by title, 10/11 strings, 14 alternates.
    public VariableComparator(int kind) {
        this(kind, null);
    }

    public VariableComparator(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 6:
                return ((Bookmark) first).dateAdded.compareTo(((Bookmark) second).dateAdded);
            case 7:
                // Operands swapped, so newer dates come first.
                return ((Bookmark) second).dateAdded.compareTo(((Bookmark) first).dateAdded);
            case 8:
                // String.valueOf turns a null name into "null" rather than throwing; the order
                // ignores case, so "apple" comes before "Banana".
                return String.valueOf(((LocationSummary) first).name).compareToIgnoreCase(String.valueOf(((LocationSummary) second).name));
            case 9:
                return String.valueOf(((TouchpointDocument) first).title()).compareToIgnoreCase(String.valueOf(((TouchpointDocument) second).title()));
            case 10:
            case 11:
                // Case-sensitive natural order for both kinds, so "Zed" sorts before "apple".
                return ((String) first).compareTo((String) second);
            case 14: {
                // Key decides; value only breaks ties.
                int order = ((Alternate) first).key.compareTo(((Alternate) second).key);
                return order != 0 ? order : ((Alternate) first).value.compareTo(((Alternate) second).value);
            }
            default:
                break;
        }
        // Ids 3 and 7 give -4, putting id 3 first.
        return ((SolverVariable) first).id - ((SolverVariable) second).id;
    }
}
