/*
 * Supplies empty sets for Collectors.toCollection, choosing the set type by kind. Kinds 6 and 7,
 * which Node uses for its unsatisfied-dependency collections, get a HashSet; every other kind gets
 * an insertion-ordered LinkedHashSet.
 */
package com.zalnolin.touchpoint.model;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.function.Supplier;

public final class SetSupplier implements Supplier
{
    public final int kind;

    public SetSupplier(final int kind)
{
    this.kind = kind;
}

    @Override
    public final Object get()
{
    switch (this.kind) {
        default: {
            return new LinkedHashSet();
        }
        case 7:
        case 6: {
            return new HashSet();
        }
        case 5:
        case 4:
        case 3:
        case 2:
        case 1:
        case 0: {
            return new LinkedHashSet();
        }
    }
}
}
