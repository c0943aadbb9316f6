/*
 * Receives results for a library: SKU lists become auth ids on the LibraryManager, and a likes
 * JSON fills the library channel's like counts and user likes. Both paths reach the manager
 * through the owner's delegate, which must be a CacheLoaderThread.
 */
package com.zalnolin.touchpoint.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import app.billing.SkuListListener;
import imaging.ProxyWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LikesCallback implements SkuListListener {
    public final ProxyWrapper owner;
    public LikesCallback(ProxyWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onSkusReceived(String[] skus) {
        LibraryManager libraryManager = ((CacheLoaderThread) owner.delegate).owner;
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(skus));
        // false is passed to applyAuthIds unchanged, just as CacheLoaderThread does for the cached
        // ids.
        LibraryManager.applyAuthIds(libraryManager, false, arrayList);
    }

    public final void applyLikes(JSONObject json) {
        Channel channel = ((CacheLoaderThread) owner.delegate).owner.library;
        Channel c = channel;
        try {
            // Each section is replaced wholesale only when its key is present, so a reply without
            // like-counts keeps the previous map; non-numeric counts become 0 through optInt.
            if (json.has("like-counts")) {
                c.likeCounts = new HashMap<String, Integer>();
                JSONObject countMap = json.getJSONObject("like-counts");
                Iterator<String> keys = countMap.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Integer count = countMap.optInt(next);
                    c.likeCounts.put(next, count);
                }
            }

            if (json.has("user-likes")) {
                c.userLikes = new HashSet<String>();
                JSONArray likeset = json.getJSONArray("user-likes");
                for (int i = 0; i < likeset.length(); i++) {
                    String itemId = likeset.getString(i);
                    c.userLikes.add(itemId);
                }
            }
        } catch (Exception uhoh) {}
    }
}
