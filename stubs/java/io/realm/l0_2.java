package io.realm;

/**
 * Stand-in for Realm's RealmModel: an object the stand-in store keeps.
 */
public interface l0_2 {
}
