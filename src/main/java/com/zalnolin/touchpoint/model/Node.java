/*
 * Base for content items, such as TouchpointDocument, that are parsed from JSON, kept in one
 * static registry keyed by identifier, and added to their channel's items. insertOrUpdateNode
 * reuses the registered instance for an identifier, or creates one of the given type, and then
 * overwrites its fields from JSON, so loading again keeps the same objects. Availability comes
 * from the node's own dependencies and, for isUltimatelyAvailable, also from its categories up the
 * chain. Both sorting and the channel's TreeSet of items rely on compareTo, which compares
 * identifiers.
 */
package com.zalnolin.touchpoint.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Node implements Comparable
{
    private ArrayList<Asset> assets;
    private ButtonStyle buttonStyle;
    private Set<TPCategory> categories;
    private String detailedDescription;
    private Set<Dependency> dependencies;
    private String identifier;
    private ArrayList<String> keywords;
    private Channel library;
    private JSONObject metadata;
    /**
     * One registry shared by all channels. It is created on demand by nodeWithIdentifier, which
     * insertOrUpdateNode calls before its first put.
     */
    private static HashMap<String, Node> nodes;
    private String subtitle;
    private String title;

    public Node()
{
    // Starts with an empty dependency set, so isAvailable and hasDependencies work on nodes that
    // were never filled from JSON.
    this.dependencies = new LinkedHashSet<Dependency>();
}

    /**
     * Exceptions are caught and printed. The returned node may therefore be only partly updated,
     * or null if creating the instance failed, and a node registered before the failure stays
     * registered. "title", "description" and "assets" are required; if one is missing, the update
     * stops at that point.
     */
    public static Node insertOrUpdateNode(final JSONObject jsonObject, final JSONObject jsonObject2, final Channel channel, final Class<?> type) {
        Node node = null;
        try {
            final String optString = jsonObject.optString("identifier");
            node = nodeWithIdentifier(optString);
            if (node == null) {
                // Class.newInstance needs an accessible no-argument constructor on type.
                node = (Node)type.newInstance();
                nodes.put(optString, node);
            }
            node.identifier = optString;
            // The node is added to the channel's items only after identifier is set, because that
            // TreeSet orders by Node.compareTo on identifier.
            node.library = channel;
            ((TreeSet)channel.getItems()).add(node);
            node.title = jsonObject.getString("title");
            node.subtitle = jsonObject.optString("subtitle");
            node.metadata = jsonObject.optJSONObject("metadata");
            node.detailedDescription = jsonObject.getString("description");
            // Assets and dependencies are replaced rather than merged on each update. Categories
            // are kept, and keywords are replaced only when the JSON has a keywords array.
            node.assets = new ArrayList<Asset>();
            node.dependencies = new LinkedHashSet<Dependency>();
            final String optString2 = jsonObject.getJSONObject("assets").optString("thumbnail");
            if (!TextUtils.isEmpty((CharSequence)optString2)) {
                // jsonObject2 must hold a long under the thumbnail's value. If it does not,
                // getLong throws and keywords, deps and button are skipped for this update.
                final Asset value = Asset.getOrCreate("thumbnail", "image", optString2, jsonObject2.getLong(optString2), channel);
                node.assets.add(value);
                value.download(2, null, null);
            }
            final JSONArray optJSONArray = jsonObject.optJSONArray("keywords");
            if (optJSONArray != null) {
                node.keywords = new ArrayList<String>();
                for (int i = 0; i < optJSONArray.length(); ++i) {
                    final String optString3 = optJSONArray.optString(i);
                    if (optString3 != null) {
                        node.keywords.add(optString3);
                    }
                }
            }
            final JSONArray optJSONArray2 = jsonObject.optJSONArray("deps");
            if (optJSONArray2 != null) {
                for (int length = optJSONArray2.length(), j = 0; j < length; ++j) {
                    // Each entry goes through Dependency.parse, so an entry with an unknown type
                    // becomes a FalseCondition.
                    node.dependencies.add(Dependency.parse(optJSONArray2.getJSONObject(j)));
                }
            }
            final JSONObject optJSONObject3 = jsonObject.optJSONObject("button");
            if (optJSONObject3 != null) {
                // The channel's default style is created on demand and becomes the parent of this
                // node's own style.
                if (channel.buttonStyle == null) {
                    channel.buttonStyle = ButtonStyle.getDefault();
                }
                final ButtonStyle defaultStyle = channel.buttonStyle;
                node.buttonStyle = new ButtonStyle(defaultStyle, optJSONObject3, channel, jsonObject2);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return node;
    }

    /**
     * Matches on asset.ownerId; thumbnail() relies on this with "thumbnail". It reads the field
     * directly, so assets must already have been set by insertOrUpdateNode or assets().
     */
    public Asset assetWithName(final String s) {
        for (final Asset asset : this.assets) {
            if (asset.ownerId.equals(s)) {
                return asset;
            }
        }
        return null;
    }

    public int compareTo(final Node node) {
        return this.identifier().compareTo(node.identifier());
    }

    /**
     * Without a node-specific style, caches the channel's style and creates the channel default
     * first if needed. Later changes to the channel's style are not seen by this node.
     */
    public ButtonStyle getButtonStyle() {
        if (this.buttonStyle == null) {
            if (this.library.buttonStyle == null) {
                this.library.buttonStyle = ButtonStyle.getDefault();
            }
            this.buttonStyle = this.library.buttonStyle;
        }
        return this.buttonStyle;
    }

    @Override
    public int compareTo(final Object o) {
        return this.compareTo((Node)o);
    }

    public static Node nodeWithIdentifier(final String s) {
        if (Node.nodes == null) {
            Node.nodes = new HashMap<String, Node>();
        }
        return Node.nodes.get(s);
    }

    public void addAsset(final Asset asset) {
        this.assets().add(asset);
    }

    /**
     * Updates both sides: the category receives this item and this node records the category.
     * removeCategory undoes both.
     */
    public void addCategory(final TPCategory tpCategory) {
        tpCategory.addItem(this);
        this.categories().add(tpCategory);
    }

    public ArrayList<Asset> assets() {
        if (this.assets == null) {
            this.assets = new ArrayList<Asset>();
        }
        return this.assets;
    }

    public Set<TPCategory> categories() {
        if (this.categories == null) {
            this.categories = new TreeSet<TPCategory>();
        }
        return this.categories;
    }

    public String detailedDescription() {
        return this.detailedDescription;
    }

    public abstract boolean isCompletable();

    public abstract boolean isCompleted();

    public abstract boolean isRead();

    public abstract boolean isVisible();

    public Set<Dependency> getDependencies() {
        return this.dependencies;
    }

    public ArrayList<String> getKeywords() {
        if (this.keywords == null) {
            this.keywords = new ArrayList<String>();
        }
        return this.keywords;
    }

    /**
     * Returns the smallest behavior among unsatisfied dependencies, or 0 when none are
     * unsatisfied. 99 marks "nothing found", so an unsatisfied dependency whose behavior is 99
     * also yields 0. Example: unsatisfied behaviors 1 and 0 give 0; a single unsatisfied behavior
     * of 1 gives 1.
     */
    public int getUnsatisfiedBehavior() {
        int min = 99;
        for (final Dependency dependency : this.dependencies) {
            if (dependency.isSatisfied()) {
                continue;
            }
            final int behavior = dependency.behavior();
            if (behavior >= min) {
                continue;
            }
            min = behavior;
        }
        if (min == 99) {
            min = 0;
        }
        return min;
    }

    public Set<Dependency> getUnsatisfiedDependencies() {
        // Each dependency's asSet view is flattened into a new HashSet from SetSupplier kind 6,
        // built again on every call. What the views contain decides what ends up in the result.
        return (Set<Dependency>)this.dependencies.stream().map(new ItemMapper(3)).flatMap(new ItemMapper(4)).collect(Collectors.toCollection(new SetSupplier(6)));
    }

    public Set<String> getUnsatisfiedDependencyNames() {
        // Merges every dependency's getUnsatisfiedNames into one HashSet, so duplicate identifiers
        // collapse and order is lost.
        return (Set<String>)this.dependencies.stream().map(new ItemMapper(5)).flatMap(new ItemMapper(6)).collect(Collectors.toCollection(new SetSupplier(7)));
    }

    public PurchaseDependency getUnsatisfiedPurchaseDependency() {
        // Returns the first PurchaseDependency in that HashSet, or null if there is none. When
        // there are several, which one comes first is not defined.
        return (PurchaseDependency)this.getUnsatisfiedDependencies().stream().filter(new ItemPredicate(8)).findFirst().orElse(null);
    }

    public boolean hasDependencies() {
        return !this.dependencies.isEmpty();
    }

    public String identifier() {
        return this.identifier;
    }

    public boolean isAccountRequired() {
        final JSONObject metadata = this.metadata;
        return metadata != null && metadata.optBoolean("account-required", false);
    }

    public boolean isAvailable() {
        final Iterator<Dependency> iterator = this.dependencies.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isSatisfied()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when all of the node's own dependencies hold and either it has no categories or at
     * least one category is itself ultimately available. A node in several categories needs only
     * one available path.
     */
    public boolean isUltimatelyAvailable() {
        if (this.isAvailable()) {
            final Set<TPCategory> categories = this.categories();
            if (categories.isEmpty()) {
                return true;
            }
            final Iterator<TPCategory> iterator = categories.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isUltimatelyAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isUnread() {
        return !this.isRead();
    }

    public Channel library() {
        return this.library;
    }

    public JSONObject metadata() {
        return this.metadata;
    }

    public void removeCategory(final TPCategory tpCategory) {
        this.categories().remove(tpCategory);
        tpCategory.removeItem(this);
    }

    public void setDependencies(final Set<Dependency> dependencies) {
        // Replaces the set by reference; the next insertOrUpdateNode call replaces it again.
        this.dependencies = dependencies;
    }

    public boolean shouldHideFromSearchResults() {
        final JSONObject metadata = this.metadata;
        // A node is hidden only when the value reads as the exact string "true"; a missing key
        // gives "false".
        return metadata != null && metadata.optString("hide-from-search-results", "false").equals("true");
    }

    public String subtitle() {
        return this.subtitle;
    }

    public Asset thumbnail() {
        return this.assetWithName("thumbnail");
    }

    public String title() {
        return this.title;
    }
}
