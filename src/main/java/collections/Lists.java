package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin's toList under the name R8 gave it; hands on to kotlin-stdlib.
 */
public final class Lists {
    private Lists() {
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
