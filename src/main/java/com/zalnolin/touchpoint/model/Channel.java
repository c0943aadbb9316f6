/*
 * Holds one library's parsed index and the sets derived from it: categories, items, named image
 * references, location entries and like data. Collections are created lazily by their accessors,
 * so callers go through getItems, getCategorySet and getCacheMap rather than the raw fields, which
 * may be null. Visible-category lists combine the indexed categories with extra ones added at
 * runtime, keeping only those that are visible and have visible items.
 */
package com.zalnolin.touchpoint.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import util.Preferences;
import app.contacts.Location2;
import app.dispatch.ActionContext;
import app.session.AppState;

import org.json.JSONObject;

public final class Channel implements Comparable {
    public LinkedHashSet categories;
    public ActionContext parent;
    public String id;
    public String locationId;
    public String identifier;
    public String name;
    public String shortName;
    public LinkedHashSet catalogRefs;
    public Uri iconUri;
    public Uri imageUri;
    public TreeSet itemRefs;
    public HashSet userLikes;
    public HashMap likeCounts;
    public HashMap cacheMap;
    public ButtonStyle buttonStyle;
    public TreeSet sortedCategories;
    public TreeSet sortedBlocks;
    public LinkedHashSet categorySet;
    public TreeSet items;
    /**
     * Categories added at runtime through addCategory; they are kept apart from the indexed
     * categorySet and follow it in getVisibleCategories.
     */
    public LinkedHashSet extraCategories;
    public boolean loaded;
    public boolean visible;
    public boolean pinned;
    // From the library index (LibraryManager.updateWithJSON)
    public String title;
    public String preamble;
    public String knowledgeBaseWelcome;
    public Uri assetBaseUri;
    public Uri cacheUri;
    public boolean allowsSharing;
    public boolean categoryNotificationsEnabled;
    public boolean showsCompletionCheckbox;
    public LinkedHashSet alternates;
    public TreeSet assets;
    public LinkedHashSet categoryRefs;

    public final synchronized void addCategory(TPCategory category) {
        if (extraCategories == null) {
            extraCategories = new LinkedHashSet();
        }
        extraCategories.add(category);
    }

    public final synchronized void removeCategory(TPCategory category) {
        if (extraCategories != null) {
            extraCategories.remove(category);
        }
    }

    /**
     * Prefers the stored default location while it still resolves, updating the stored name if the
     * location was renamed; otherwise, when exactly one location is known, that one is used, and
     * with zero or several the result is an empty string.
     */
    public final String getDefaultLocationId() {
        String propsategory = (String) AppState.getInstance().preferencesName;
        String locationId = Preferences.getString(propsategory, "DEFAULT_LOCATION_ID");
        Location2 location = Location2.findById(locationId);
        if (location != null) {
            String locationName = Preferences.getString(propsategory, "DEFAULT_LOCATION_NAME");
            String currentLocationName = location.name;
            if (!currentLocationName.equals(locationName)) {
                Preferences.putString(propsategory, "DEFAULT_LOCATION_NAME", currentLocationName);
            }
            return locationId;
        } else if (getCacheMap().size() == 1) {
            // With one entry the iterator's first element is the only candidate; a null key
            // becomes an empty string.
            Map.Entry<String, String> previous = (Map.Entry<String, String>)getCacheMap().entrySet().iterator().next();
            return previous.getKey() != null ? previous.getKey() : "";
        }
        return "";
    }

    /** The library's store locations by identifier (its cacheMap), filled from its location data. */
    public final HashMap<String, Location2> getLocations() {
        return getCacheMap();
    }

    public final HashMap getCacheMap() {
        if (cacheMap == null) {
            cacheMap = new HashMap();
        }
        return cacheMap;
    }

    @Override
    public final int compareTo(Object c) {
        String cId = ((Channel)c).id;
        String id = this.id;
        return id.compareTo(cId);
    }

    public final Set getItems() {
        if (items == null) {
            items = new TreeSet();
        }
        return items;
    }

    public final Set getCategorySet() {
        if (categorySet == null) {
            categorySet = new LinkedHashSet();
        }
        return categorySet;
    }

    /**
     * A linear search by exact name that does not use the tree order; it returns null when no
     * reference has that name.
     */
    public final NamedRef findItemRef(String lookupName) {
        if (itemRefs == null) {
            itemRefs = new TreeSet();
        }

        TreeSet<NamedRef> set = itemRefs;
        Iterator<NamedRef> iterator = set.iterator();
        while (iterator.hasNext() == true) {
            NamedRef ref = iterator.next();
            if (ref.name.equals(lookupName)) {
                return ref;
            }
        }
        return null;
    }

    /**
     * Each key in imgs is an item name and its value an identifier; the identifier also keys into
     * fonts for a long (0 when absent) that is passed to Asset.getOrCreate. A reference with the
     * same name is reused and its asset replaced, rather than a second one being created.
     */
    public final void parseImages(JSONObject imgs,JSONObject fonts) {
        Iterator<String> keys = imgs.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String idValue = imgs.optString(key);

            NamedRef ref = findItemRef(key);
            if (ref == null) {
                ref = new NamedRef();
                ref.name = "";
            }
            ref.name = key;

            if (itemRefs == null) {
                itemRefs = new TreeSet();
            }
            itemRefs.add(ref);

            ref.asset = Asset.getOrCreate(key, "image", idValue, fonts.optLong(idValue), this);
        }
    }

    public final synchronized Set getVisibleItems() {
        // Filters the lazily created item set with ItemPredicate, maps each survivor with
        // ItemMapper and gathers the results into the collection SetSupplier provides, under the
        // same channel lock as the category methods.
        return (Set)getItems().stream().filter(new ItemPredicate(9)).map(new ItemMapper(7)).collect(Collectors.toCollection(new SetSupplier(8)));
    }

    public final synchronized ArrayList getVisibleCategories() {
        ArrayList visibleCategories = new ArrayList();
        Iterator<TPCategory> catIterator = getCategorySet().iterator();
        while (catIterator.hasNext() == true) {
            TPCategory category = catIterator.next();
            // A category counts only if it is visible and has at least one visible item, so a
            // visible but empty category is skipped; the same test is applied to the extra
            // categories below, which come after the indexed ones in the result.
            if ((category.isVisible() == true) && (category.visibleItems().size() > 0)) {
                visibleCategories.add(category);
            }
        }

        if (extraCategories == null) {
            extraCategories = new LinkedHashSet();
        }
      LinkedHashSet<TPCategory> set = extraCategories;
        Iterator<TPCategory> iterator = set.iterator();
        while (iterator.hasNext() == true) {
            TPCategory category = iterator.next();
            if ((category.isVisible() == true) && (category.visibleItems().size() > 0)) {
                visibleCategories.add(category);
            }
        }
        return visibleCategories;
    }
}
