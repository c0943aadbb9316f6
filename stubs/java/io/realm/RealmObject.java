package io.realm;

/**
 * Stand-in for Realm's RealmObject: base of the app's stored classes.
 */
public abstract class RealmObject implements l0_2 {
}
