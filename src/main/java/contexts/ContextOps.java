package contexts;

import coroutine.context.AbstractKey;
import coroutine.context.ContextElement;
import coroutine.context.ContextKey;

/**
 * Element lookup by key (kotlin.coroutines.getPolymorphicElement): the element itself when the key
 * is its own or a sub-key of it, else null.
 */
public final class ContextOps {
    private ContextOps() {
    }

    public static ContextElement minusKey(ContextElement element, ContextKey key) {
        if (key instanceof AbstractKey) {
            AbstractKey abstractKey = (AbstractKey) key;
            ContextKey own = element.getKey();
            return (own == abstractKey || own == abstractKey.topmostKey) ? abstractKey.tryCast(element) : null;
        }
        return element.getKey() == key ? element : null;
    }
}
