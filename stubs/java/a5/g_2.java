package a5;

import collect.FixedListImpl;

/**
 * R8 name of the ImmutableList the purchase flow builds.
 */
public final class g_2 extends FixedListImpl {
    g_2(Object[] items) {
        super(items);
    }
}
