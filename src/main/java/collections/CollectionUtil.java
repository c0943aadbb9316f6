package collections;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin's addAll under the name R8 gave it; hands on to kotlin-stdlib.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean addAll(Collection target, Iterable items) {
        return CollectionsKt.addAll(target, items);
    }

    public static boolean addAll(Collection target, Object[] items) {
        return CollectionsKt.addAll(target, items);
    }
}
