/*
 * One Predicate class whose test is chosen by an integer kind.
 * Node.getUnsatisfiedPurchaseDependency uses kind 8 to pick out purchase dependencies.
 */
package com.zalnolin.touchpoint.model;

import app.touchpoint.document.TouchpointDocument;

import java.util.Objects;
import java.util.function.Predicate;

public final class ItemPredicate implements Predicate
{
    public final int kind;

    public ItemPredicate(final int kind)
{
    this.kind = kind;
}

    @Override
    public final boolean test(final Object o)
{
    final int kind = this.kind;
    boolean b = true;
    boolean b2 = true;
    // Kinds 4 and 7 both test isVisible, kind 3 keeps non-null values, kinds 2 and 5 test read
    // state, and kinds 0, 1 and 6 delegate to TPCategory. Any other kind keeps only
    // TouchpointDocument instances. Every case casts its argument, so an element of the wrong type
    // throws ClassCastException.
    switch (kind) {
        default: {
            if (!((Node)o instanceof TouchpointDocument)) {
                b = false;
            }
            return b;
        }
        case 8: {
            return (Dependency)o instanceof PurchaseDependency;
        }
        case 7: {
            return ((Node)o).isVisible();
        }
        case 6: {
            return TPCategory.isDocument((Node)o);
        }
        case 5: {
            return ((Node)o).isUnread();
        }
        case 4: {
            return ((Node)o).isVisible();
        }
        case 3: {
            return Objects.nonNull((Node)o);
        }
        case 2: {
            return ((Node)o).isRead();
        }
        case 1: {
            return TPCategory.isVisibleDocument((Node)o);
        }
        case 0: {
            if (!TPCategory.isCategory((Node)o)) {
                b2 = false;
            }
            return b2;
        }
    }
}
}
