package collections;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * Kotlin's asList under the name R8 gave it; hands on to kotlin-stdlib.
 */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    public static List asList(Object[] items) {
        return ArraysKt.asList(items);
    }
}
