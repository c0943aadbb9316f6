package io.realm;

/**
 * Stand-in for Realm's change listener: told after each committed transaction.
 */
public interface RealmChangeListener {
    void onChange(Object results);
}
