package io.realm.internal;

/**
 * Stand-in for Realm's generated proxy type; the stand-in store makes no proxies.
 */
public interface RealmObjectProxy {
    void b();
}
