/*
 * One Function class whose mapping is chosen by an integer kind; Node builds it with kinds 3 to 6
 * for its dependency streams.
 */
package com.zalnolin.touchpoint.model;

import app.touchpoint.document.TouchpointDocument;

import java.util.Set;
import java.util.function.Function;

public final class ItemMapper implements Function
{
    public final int kind;
    
    public ItemMapper(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final Object apply(final Object o) {
        // Kinds 3 and 5 turn a Dependency into a set, kinds 4 and 6 turn a set into a stream for
        // flatMap, and kinds 0 to 2 delegate to TPCategory. Any other kind casts a Node to
        // TouchpointDocument and throws ClassCastException if it is not one.
        switch (this.kind) {
            default: {
                return (TouchpointDocument)(Node)o;
            }
            case 6: {
                return ((Set)o).stream();
            }
            case 5: {
                return ((Dependency)o).getUnsatisfiedNames();
            }
            case 4: {
                return ((Set)o).stream();
            }
            case 3: {
                return ((Dependency)o).asSet();
            }
            case 2: {
                return TPCategory.asDocument((Node)o);
            }
            case 1: {
                return TPCategory.asVisibleDocument((Node)o);
            }
            case 0: {
                return TPCategory.asCategory((Node)o);
            }
        }
    }
}
