/*
 * Models a category as an ordered, duplicate-free set of child Nodes, which are documents or
 * subcategories. Its state comes from JSON in insertOrUpdateCategoryWithJSONObject: a sponsor
 * asset, auto-open, presentation mode and completion rules. Two categories with fixed identifiers
 * persist their membership as preference flags named by a prefix plus each item's identifier.
 * loadItems reads those flags, and addItem, removeItem and setItems write the changes back through
 * saveItems. Read, visible and unread status are worked out recursively over the children.
 * Completion looks up identifiers in the Node registry.
 */
package com.zalnolin.touchpoint.model;

import android.util.Log;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import app.core.FMSApplication;

import app.touchpoint.document.TouchpointDocument;

import app.util.DateFormats;

import util.Preferences;

import app.session.AppState;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 The TPCategory class represents a category into which
 documents or subcategories may be organized.
 */
@Keep
public class TPCategory extends Node {
    /**
     * These two identifiers select the only categories whose items saveItems and loadItems
     * persist.
     */
    public final static String kDownloadedAudioCategoryIdentifier = "5011F71A-D289-49A0-BA71-E304D466E279";
    public static final String kSavedCategoryIdentifier = "345C5840-3000-441A-A6EF-BC405463467C";

    /**
     * Indicates that the default presentation is used.
     */
    public final static int TPCategoryPresentationModeDefault = 0;

    /**
     * Indicates that the gallery presentation is used.
     */
    public final static int TPCategoryPresentationModeGallery = 1;

    /**
     * Indicates that the simple list representation is used.
     */
    public final static int TPCategoryPresentationModeList = 2;

    /**
     * Identifiers looked up by isCompleted. The field stays null when the JSON carries no
     * completion-requirements array.
     */
    ArrayList<String> completionRequirements;
    /**
     * True means every required node must be completed; false means any one is enough.
     */
    boolean requireAllComplete;
    private int presentation;
    private boolean autoOpen = false;
    private boolean isOpen = false;
    /**
     * Cleared by the first isOpen call, so auto-open applies at most once per object.
     */
    private boolean shownFirst = true;
    private LinkedHashSet<Node> items = new LinkedHashSet<Node>();
    /**
     * Fixed at construction time; unreadItemsSinceLastOpen counts only documents created after
     * this moment.
     */
    private final Date dateLastOpened = DateFormats.now();
    /**
     * A non-null local library turns off subscription support.
     */
    private Channel localLibrary;
    private Channel rootLibrary;

    public static TouchpointDocument asDocument(Node node) {
        return (TouchpointDocument) node;
    }

    /**
     * A category is dated by the oldest unread item since it was last opened, found recursively; a
     * document is dated by its creation date. In a TreeSet built with this comparator, items with
     * equal dates collapse into one entry, which still leaves the earliest date first.
     */
    public static int compareByOldestUnreadItem(Object a, Object b) {
        Date dateA;
        if (a instanceof TPCategory) {
            TPCategory categoryA = (TPCategory) a;
            dateA = categoryA.dateOfOldestUnreadItemSinceLastOpen();
        } else {
            dateA = ((TouchpointDocument) a).dateCreated();
        }
        Date dateB;
        if (b instanceof TPCategory) {
            TPCategory categoryB = (TPCategory) b;
            dateB = categoryB.dateOfOldestUnreadItemSinceLastOpen();
        } else {
            dateB = ((TouchpointDocument) b).dateCreated();
        }
        return dateA.compareTo(dateB);
    }

    public static TPCategory asCategory(Node node) {
        return (TPCategory)node;
    }

    public static boolean isDocument(Node node) {
        return node instanceof TouchpointDocument;
    }

    public static boolean isCategory(Node node) {
        return node instanceof TPCategory;
    }

    public static TouchpointDocument asVisibleDocument(Node node) {
        return (TouchpointDocument) node;
    }

    public static boolean isVisibleDocument(Node node) {
        return node instanceof TouchpointDocument;
    }

    public static void insertOrUpdateCategoryWithJSONObject(JSONObject obj, JSONObject assets, Channel library) {
        // The shared node fields are set by insertOrUpdateNode; the lines below add the
        // category-only fields.
        TPCategory category = (TPCategory) insertOrUpdateNode(obj, assets, library, TPCategory.class);

        JSONObject assetsObj = obj.optJSONObject("assets");
        if (assetsObj != null) {
            // The sponsor name is also the key of a long value in the assets object. If that
            // lookup or the asset creation fails, the failure is logged and the category is kept
            // without a sponsor.
            String sponsorName = assetsObj.optString("sponsor");
            if (sponsorName.length() > 0) {
                try {
                    Asset asset = Asset.getOrCreate("sponsor", "image", sponsorName, assets.getLong(sponsorName), library);
                    category.addAsset(asset);
                } catch (Exception e) {
                    Log.d(FMSApplication.appId, "Error creating a sponsor asset " + sponsorName + " on Category " + category.identifier());
                }
            }
        }
        // Auto-open changes only when the key is present and not null; otherwise the previous
        // value stays.
        if (obj.has("auto-open") && !obj.isNull("auto-open")) {
            category.setAutoOpen(obj.optBoolean("auto-open"));
        }
        // A missing or unknown presentation string falls to the default mode.
        String presentation = obj.optString("presentation");

        switch (presentation) {
            case "gallery":
                category.presentation = TPCategoryPresentationModeGallery;
                break;
            case "list":
                category.presentation = TPCategoryPresentationModeList;
                break;
            default:
                category.presentation = TPCategoryPresentationModeDefault;
        }

        // When the key is missing, any single completed requirement is enough.
        category.requireAllComplete = obj.optBoolean("require-all-complete", false);
        JSONArray completionRequirements = obj.optJSONArray("completion-requirements");
        // When the array is absent, the existing requirement list is left unchanged instead of
        // cleared.
        if (completionRequirements != null) {
            category.completionRequirements = new ArrayList<>();
            for (int i = 0; i < completionRequirements.length(); ++i) {
                String identifier = completionRequirements.optString(i);
                if (identifier != null) {
                    category.completionRequirements.add(identifier);
                }
            }
        }
    }

    /**
     * Only the saved and downloaded-audio categories write anything. It computes the difference
     * between the stored flags and the current items. For example, with stored keys saved_A and
     * saved_B and items {B, C}, saved_A is removed and saved_C is set.
     */
    private void saveItems() {

        String prefKey = "";
        if (this.identifier().equals(kSavedCategoryIdentifier)) {
            prefKey = "saved_";
        } else if (this.identifier().equals(kDownloadedAudioCategoryIdentifier)) {
            prefKey = "downloadedAudio_";
        } else {
            return;
        }

        String sharedPrefFile = (String) AppState.getInstance().preferencesName;

        TreeSet<String> itemsToBeRemoved = new TreeSet<>();
        TreeSet<String> itemsToBeAdded = new TreeSet<>();
        TreeSet<String> itemsFromDefaults = Preferences.keysMatching(sharedPrefFile, prefKey + ".*");


        // Collect the identifiers currently stored in the preferences
        for (String key : itemsFromDefaults) {
            // Each stored key is turned into a bare identifier by removing its prefix. At this
            // point the set holds every stored item, and the loop below removes those still
            // present.
            itemsToBeRemoved.add(key.replaceFirst(prefKey, ""));
        }

        // Find identifiers that need to be added to the preferences.
        for (Node item : items()) {
            String identifier = item.identifier();
            // Items that are already stored need no write, so only their removal candidates are
            // dropped.
            if (itemsToBeRemoved.contains(identifier)) {
                itemsToBeRemoved.remove(identifier);
            } else {
                itemsToBeAdded.add(identifier);
            }
        }

        // Remove stale keys and add the new ones.
        for (String key : itemsToBeRemoved) {
            Preferences.remove(sharedPrefFile, prefKey + key);
        }

        for (String key : itemsToBeAdded) {
            Preferences.setFlag(sharedPrefFile, prefKey + key);
        }

    }

    /**
     * Rebuilds the items of a persisted category from the preference flags and links each node
     * back to this category. Identifiers with no node in the registry are skipped. Their flags are
     * removed the next time saveItems runs, because they are not in items.
     */
    public void loadItems() {
        String prefKey = "";
        if (this.identifier().equals(kSavedCategoryIdentifier)) {
            prefKey = "saved_";
        } else if (this.identifier().equals(kDownloadedAudioCategoryIdentifier)) {
            prefKey = "downloadedAudio_";

        } else {
            return;
        }
        String sharedPrefFile = (String) AppState.getInstance().preferencesName;
        TreeSet<String> identifiers = Preferences.keysMatching(sharedPrefFile, prefKey + ".*");
        for (String key : identifiers) {
            Node node = Node.nodeWithIdentifier(key.replaceFirst(prefKey, ""));
            if (node != null) {
                items().add(node);
                node.categories().add(this);
            }
        }
    }

    public boolean supportsSubscriptions() {
        // Subscriptions need a category without a local library whose library has category
        // notifications enabled.
        return this.localLibrary == null && this.library().categoryNotificationsEnabled;
    }

    /**
     * Returns null both when no node has the identifier and when that node is not a category.
     */
    public static TPCategory categoryWithIdentifier(String identifier) {
        Node node = Node.nodeWithIdentifier(identifier);
        if (node instanceof TPCategory) {
            return (TPCategory) node;
        } else {
            return null;
        }
    }

    public static TPCategory downloadedAudioCategory() {
        return categoryWithIdentifier(kDownloadedAudioCategoryIdentifier);
    }

    /**
     * The item is added and persisted. addCategory is not called on the item, unlike in setItems.
     */
    public void addItem(Node item) {
        items().add(item);
        saveItems();
    }


    /**
     * Keeps insertion order. The null branch of the map is never reached, because the filter has
     * already kept only categories.
     */
    public LinkedHashSet<TPCategory> allCategories() {

        LinkedHashSet<Node> allNodes = items();

        LinkedHashSet<TPCategory> allCategories = allNodes.stream().filter(
                TPCategory::isCategory
        ).map(
                node -> {
                    if (node instanceof TPCategory) {
                        return ((TPCategory) node);
                    } else {
                        return null;
                    }

                }
        ).collect(Collectors.toCollection(LinkedHashSet<TPCategory>::new));

        return allCategories;
    }

    public LinkedHashSet<TouchpointDocument> allDocuments() {

        LinkedHashSet<Node> allNodes = items();

        LinkedHashSet<TouchpointDocument> allDocuments = allNodes.stream().filter(
                TPCategory::isDocument
        ).map(
                node -> {
                    if (node instanceof TouchpointDocument) {
                        return ((TouchpointDocument) node);
                    } else {
                        return null;
                    }

                }
        ).collect(Collectors.toCollection(LinkedHashSet<TouchpointDocument>::new));

        return allDocuments;
    }

    public Date dateOfOldestUnreadItemSinceLastOpen() {
        // Sorts the unread items by their own dates, so the first one is the oldest. When there
        // are none, the current time is returned. When the oldest item is a category, its date is
        // found by the same rule one level down.
        TreeSet<Node> items = new TreeSet<>(TPCategory::compareByOldestUnreadItem);
        items.addAll(unreadItemsSinceLastOpen());
        Date result;
        if (items.isEmpty()) {
            result = DateFormats.now();
        } else {
            Node oldestUnreadItem = items.first();
            if (oldestUnreadItem instanceof TPCategory) {
                TPCategory category = (TPCategory)oldestUnreadItem;
                result = category.dateOfOldestUnreadItemSinceLastOpen();
            } else {
                TouchpointDocument doc = (TouchpointDocument)oldestUnreadItem;
                result = doc.dateCreated();
            }
        }
        return result;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    @Override
    public boolean isCompletable() {
        // Only categories with at least one requirement can be completed; others always report not
        // completed.
        return this.completionRequirements != null && !this.completionRequirements.isEmpty();
    }

    @Override
    public boolean isCompleted() {
        // For example, with requirements [X, Y] where only X is completed: requireAllComplete
        // gives false, while the any rule gives true as soon as it reaches X.
        if (this.isCompletable()) {
            if (this.requireAllComplete) {
                for (String identifier : this.completionRequirements) {
                    Node node = Node.nodeWithIdentifier(identifier);
                    if (!node.isCompleted()) {
                        return false;
                    }
                }
                return true;
            } else {
                for (String identifier : this.completionRequirements) {
                    Node node = Node.nodeWithIdentifier(identifier);
                    if (node.isCompleted()) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The first call opens the category if it is set to auto-open. That state then holds until
     * setOpen changes it. setAutoOpen must therefore run before the first call, or auto-open is
     * lost.
     */
    public boolean isOpen() {
        boolean result = this.shownFirst && this.isAutoOpen();
        this.shownFirst = false;
        if (result) {
            this.isOpen = true;
        }
        return this.isOpen;
    }

    @Override
    public boolean isRead() {
        // True when every visible child is read, checking subcategories recursively, so a category
        // with no visible children counts as read. Any child that is not a document is cast to
        // TPCategory.
        LinkedHashSet<Node> allNodes = visibleItems();

         return allNodes.stream().allMatch(
                 (node)-> {
                     if (node instanceof TouchpointDocument) {
                         return ((TouchpointDocument) node).isRead();
                     }
                     else {
                         return ((TPCategory)node).isRead();
                     }

                 }
         );

    }

    @Override
    public boolean isVisible() {
        // A category is visible only if at least one child is visible, checked recursively. On top
        // of that, it must be available or have a non-zero unsatisfied behavior. An empty category
        // is never visible.
        LinkedHashSet<Node> allNodes = items();
        if (allNodes.stream().anyMatch(
                node -> {
                    if (node instanceof TouchpointDocument) {
                        return ((TouchpointDocument) node).isVisible();
                    } else {
                        return ((TPCategory) node).isVisible();
                    }

                }
        )) {
            if (isAvailable()) {
                return true;
            } else {
                return !(this.getUnsatisfiedBehavior() == 0);
            }
        }
        else {
            return false;
        }
    }

    public LinkedHashSet<Node> items() {
        return this.items;
    }

    public TPCategory parentCategory() {
        Set<TPCategory> itemSet= this.categories();
        // With several parents, the first one in the categories set's iteration order is returned;
        // with none, null.
        return this.categories().size() == 0 ? null : (TPCategory)itemSet.toArray()[0];
    }

    public int presentation() {
        return this.presentation;
    }

    public void removeItem(Node item) {
        this.items().remove(item);
        this.saveItems();
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    /**
     * The caller's set becomes the item set itself. Every node is linked back to this category
     * before the membership is persisted.
     */
    public void setItems(LinkedHashSet<Node> items) {

        this.items = items;

        Iterator<Node> iterator = items.iterator();
        while (iterator.hasNext()) {
            Node node = iterator.next();
            node.addCategory(this);
        }
        this.saveItems();
    }

    public void setLocalLibrary(Channel library) {
        this.localLibrary = library;
    }

    public void setOpen(boolean open) {
        this.isOpen = open;
    }

    public Asset sponsor() {
        return assetWithName("sponsor");
    }

    /**
     * Keeps visible documents that are unread, and visible subcategories that have at least one
     * unread item of their own, checked recursively.
     */
    public LinkedHashSet<Node> unreadItems() {

        return visibleItems().stream().filter(
                node -> {
                    if (node instanceof TouchpointDocument) {
                        return ((TouchpointDocument) node).isUnread();
                    }
                    else {
                        return ((TPCategory) node).unreadItems().size() > 0;
                    }

                }
        ).collect(Collectors.toCollection(LinkedHashSet<Node>::new));

    }

    /**
     * A null date gives an empty set. Otherwise it keeps unread documents created strictly after
     * the date and subcategories holding at least one such item. Items that fail the test are
     * mapped to null and then filtered out.
     */
    public LinkedHashSet<Node> unreadItemsSinceDate(Date date) {

        if (date == null) {
            return new LinkedHashSet<>();
        }

        return unreadItems().stream().map(
                node-> {
                    if (node instanceof TouchpointDocument) {
                        TouchpointDocument doc = (TouchpointDocument)node;
                        if (doc.dateCreated().after(date)) {
                            return doc;
                        }
                    }
                    if (node instanceof TPCategory) {
                        TPCategory category = (TPCategory)node;
                        if (category.unreadItemsSinceDate(date).size() > 0) {
                            return category;
                        }
                    }
                    return  null;
                }
        ).filter(
                node -> {
                    return node != null;
                }
        ).collect(Collectors.toCollection(LinkedHashSet<Node>::new));

    }

    public LinkedHashSet<Node> unreadItemsSinceLastOpen() {
        return unreadItemsSinceDate(dateLastOpened);
    }

    public LinkedHashSet<TouchpointDocument> visibleDocuments() {
        // Works only on visible items, so hidden documents are left out even when they are direct
        // children.
        return this.visibleItems().stream().filter(TPCategory::isVisibleDocument)
                .map(TPCategory::asVisibleDocument).collect(Collectors.toCollection(LinkedHashSet<TouchpointDocument>::new));
    }

    public LinkedHashSet<Node> visibleItems() {
        // Keeps the insertion order of items while dropping children whose isVisible is false.
        return items().stream().filter(Node::isVisible).collect(Collectors.toCollection(LinkedHashSet<Node>::new));
    }

}
