package io.realm.internal;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Realm's schema property: a persisted property gets a fresh key.
 */
public final class Property {
    public static final int F = 0;
    private static final AtomicLong keys = new AtomicLong();

    private Property() {
    }

    public static long nativeCreatePersistedProperty(String name, String linkedClass, int type, boolean isPrimary, boolean isIndexed) {
        return keys.incrementAndGet();
    }
}
