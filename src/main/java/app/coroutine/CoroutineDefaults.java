/*
 * Holds a shared LookupCache built from three nulls, plus a mutable static cache slot.
 */
package app.coroutine;

import app.common.LookupCache;

public abstract class CoroutineDefaults {
    public static final LookupCache UNDEFINED = new LookupCache(null, null, null);

    public static LookupCache cachedValue;
}
