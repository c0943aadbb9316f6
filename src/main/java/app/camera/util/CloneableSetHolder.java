/*
 * Holds a raw HashSet of items. create returns a holder with an empty set, and clone builds a new
 * holder and adds this holder's current items to it.
 */
package app.camera.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import vision.Item;

public final class CloneableSetHolder {
    public HashSet items;

    public static CloneableSetHolder create() {
        Item[] initialItems = new Item[0];
        CloneableSetHolder holder = new CloneableSetHolder();
        holder.items = new HashSet();
        holder.items.addAll(Arrays.asList(initialItems));
        return holder;
    }

    @Override
    public final Object clone() {
        CloneableSetHolder holder = CloneableSetHolder.create();
        // Copying through a list gives the new holder its own set that holds the same element
        // references, so adding to or removing from one set leaves the other unchanged.
        holder.items.addAll(Collections.unmodifiableList(new ArrayList<>(items)));
        return holder;
    }
}
