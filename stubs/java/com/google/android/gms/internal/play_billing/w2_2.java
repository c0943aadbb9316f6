package com.google.android.gms.internal.play_billing;

import collect.FixedListImpl;

import java.util.Collection;

/**
 * R8 name of the billing library's internal ImmutableList; s(c) copies a collection.
 */
public final class w2_2 extends FixedListImpl {
    w2_2(Object[] items) {
        super(items);
    }

    public static w2_2 s(Collection items) {
        return new w2_2(items.toArray());
    }
}
