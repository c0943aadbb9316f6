/*
 * Interns item keys in a shared static registry so that each key string maps to one ItemKey
 * object, and links that object into a channel's catalog references.
 */
package com.zalnolin.touchpoint.model;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ItemKey {
    public String key;
    public static LinkedHashSet registry;

    public static void register(String key, Channel channel) {
        if (registry == null) {
            registry = new LinkedHashSet();
        }
        ItemKey itemKey = null;
        Set<ItemKey> set = registry;
        if (set != null) {
            Iterator<ItemKey> iterator = set.iterator();
            while (iterator.hasNext()) {
                ItemKey current = iterator.next();
                if (current.key.equals(key)) {
                    itemKey = current;
                    break;
                }
            }
        }

        // ItemKey keeps identity equality, so reusing the found instance is what stops a channel's
        // catalogRefs from holding two entries for the same key.
        if (itemKey == null) {
            itemKey = new ItemKey();
            registry.add(itemKey);
        }
        itemKey.key = key;

        if (channel.catalogRefs == null) {
            channel.catalogRefs = new LinkedHashSet();
        }
        channel.catalogRefs.add(itemKey);
    }
}
