/*
 * Exercises the library model without the activity. It covers Dependency parsing and evaluation
 * for each condition type, how updateWithJSON applies an index built from the server's data, and
 * how auth ids persist. index() copies the server's index with each {base} replaced by the
 * server's address, and tests that change the index edit only that copy before applying it. met
 * parses one condition and reports whether it holds against the current manager, nodes and
 * completions, so its answers depend on what was applied earlier in the same test.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnolin.touchpoint.model.Dependency;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.TPCategory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.touchpoint.document.TouchpointDocument;

/** The rules under the library screen: conditions, index updates, auth ids. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest extends LibraryTestBase {

    /**
     * The condition strings use unquoted keys and single quotes, which org.json's JSONObject
     * parser accepts.
     */
    private static boolean met(String json) throws Exception {
        return Dependency.parse(new JSONObject(json)).isSatisfied();
    }

    /** The server's index with its own address filled in. */
    private static JSONObject index() throws Exception {
        // Going through toString and a text replace makes a separate org.json copy of the Gson
        // tree, so edits to it never reach the server's data.
        return new JSONObject(server.data.getAsJsonObject("index").toString().replace("{base}", server.baseUrl()));
    }

    @Test
    public void eachKindOfConditionIsEvaluated() throws Exception {
        // The index is applied first so that conditions which look up nodes, such as cin on
        // doc-pdf, can find them.
        LibraryManager.updateWithJSON(LibraryManager.getInstance(), index());

        // feature: from the app's features.json; platform: android only; capability: never
        assertTrue(met("{type:'feature',feature:'pdf'}"));
        assertFalse(met("{type:'feature',feature:'barcode-scanning'}"));
        assertTrue(met("{type:'platform',platform:'android'}"));
        assertFalse(met("{type:'platform',platform:'ios'}"));
        assertFalse(met("{type:'capability',capability:'truedepth-camera'}"));
        // A type the parser doesn't know counts as unmet.
        assertFalse(met("{type:'no-such-type'}"));

        // any-of / all-of
        String both = "deps:[{type:'platform',platform:'ios'},{type:'platform',platform:'android'}]";
        assertTrue(met("{type:'any-of'," + both + "}"));
        assertFalse(met("{type:'all-of'," + both + "}"));
        // Empty lists follow the usual logic: any-of over no conditions is false, and all-of over
        // none is true.
        assertFalse(met("{type:'any-of',deps:[]}"));
        assertTrue(met("{type:'all-of',deps:[]}"));

        // date windows against the clock
        assertTrue(met("{type:'date',start:'2020-01-01T00:00:00Z'}"));
        assertFalse(met("{type:'date',start:'2099-01-01T00:00:00Z'}"));
        // A window whose end has passed is unmet even though its start has also passed.
        assertFalse(met("{type:'date',start:'2020-01-01T00:00:00Z',end:'2021-01-01T00:00:00Z'}"));

        // auth-id: the ids last applied
        assertFalse(met("{type:'auth-id','auth-id':'members'}"));
        // loadAuthIds takes the ids as a JSON array in text form.
        LibraryManager.getInstance().loadAuthIds("[\"members\"]");
        assertTrue(met("{type:'auth-id','auth-id':'members'}"));

        // iap: the billing stand-in answers unpaid
        assertFalse(met("{type:'iap',p:'org.sccm.mobl.members'}"));

        // cin: met once the node is completed (or when no such node exists)
        assertTrue(met("{type:'cin',node:'doc-unknown'}"));
        // doc-pdf exists but isn't completed, so the condition fails until setCompleted(true) is
        // called.
        assertFalse(met("{type:'cin',node:'doc-pdf'}"));
        TouchpointDocument.documentWithIdentifier("doc-pdf").setCompleted(true);
        assertTrue(met("{type:'cin',node:'doc-pdf'}"));
    }

    @Test
    public void unmetConditionHidesAnItemUnlessItAsksToBeShownLocked() throws Exception {
        // Two added documents share the same unmet cin condition and differ only in ub: with h the
        // item is hidden, with d it stays listed but locked.
        JSONObject index = index();
        JSONArray documents = index.getJSONArray("documents");
        // Needs doc-html completed, which no test does (the server stand-in keeps completions across tests)
        documents.put(new JSONObject("{identifier:'doc-hidden',docType:'html',title:'Hidden',description:'',assets:{},"
                + "deps:[{type:'cin',node:'doc-html',ub:'h'}]}"));
        documents.put(new JSONObject("{identifier:'doc-locked',docType:'html',title:'Locked',description:'',assets:{},"
                + "deps:[{type:'cin',node:'doc-html',ub:'d'}]}"));
        // Both are appended to the items of the categories array's second entry, which is read
        // back below as cat-list.
        index.getJSONArray("categories").getJSONObject(1).getJSONArray("items").put("doc-hidden").put("doc-locked");
        LibraryManager.updateWithJSON(LibraryManager.getInstance(), index);

        List<String> shown = ids(TPCategory.categoryWithIdentifier("cat-list").visibleItems());
        assertFalse(shown.contains("doc-hidden"));
        assertTrue(shown.contains("doc-locked"));
        // The locked item is listed, yet isAvailable still reports its unmet condition.
        assertFalse(Node.nodeWithIdentifier("doc-locked").isAvailable());
        // doc-dated in cat-buttons is hidden by its own condition in the server's index.
        assertFalse(ids(TPCategory.categoryWithIdentifier("cat-buttons").visibleItems()).contains("doc-dated"));
    }

    @Test
    public void anIndexWithTheSameIdentifierIsNotAppliedAgain() throws Exception {
        LibraryManager manager = LibraryManager.getInstance();
        LibraryManager.updateWithJSON(manager, index());

        // Same identifier with a new title: updateWithJSON skips the index, so the title stays
        // that of the first one.
        JSONObject same = index().put("title", "Changed");
        LibraryManager.updateWithJSON(manager, same);
        assertEquals("Stand-in library", manager.library.title);

        // put changes the same object, so only the identifier differs; that alone makes the index
        // count as new, and the Changed title is applied.
        LibraryManager.updateWithJSON(manager, same.put("identifier", "index-2"));
        assertEquals("Changed", manager.library.title);
    }

    @Test
    public void categoryItemsThatNameNoKnownNodeAreDropped() throws Exception {
        JSONObject index = index();
        // doc-missing names no node in the index, so it must not appear among the category's
        // items.
        index.getJSONArray("categories").getJSONObject(1).getJSONArray("items").put("doc-missing");
        LibraryManager.updateWithJSON(LibraryManager.getInstance(), index);

        List<String> items = ids(TPCategory.categoryWithIdentifier("cat-list").items());
        assertEquals(List.of("doc-pdf", "doc-html", "doc-file"), items);   // doc-other is of a type the app has not
    }

    @Test
    public void appliedAuthIdsAreKeptForTheNextStart() {
        // Setting instance to null makes getInstance build a new manager, which must read back the
        // ids that applyAuthIds saved.
        LibraryManager.applyAuthIds(LibraryManager.getInstance(), false, new ArrayList<>(List.of("members")));
        LibraryManager.instance = null;
        assertEquals(List.of("members"), LibraryManager.getInstance().authIds);
    }

    /**
     * Identifiers are collected in iteration order, so the list comparisons check order too.
     */
    private static List<String> ids(Iterable<? extends Node> nodes) {
        List<String> out = new ArrayList<>();
        for (Node node : nodes) out.add(node.identifier());
        return out;
    }
}
