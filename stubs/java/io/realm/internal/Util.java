package io.realm.internal;

/**
 * Stand-in for Realm's Util: a(cls) gives the model class behind a proxy class (the class itself here).
 */
public final class Util {
    private Util() {
    }

    public static Class a(Class cls) {
        return cls;
    }
}
