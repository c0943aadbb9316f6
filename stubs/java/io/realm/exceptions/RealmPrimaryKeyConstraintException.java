package io.realm.exceptions;

/**
 * Stand-in for Realm's primary-key clash.
 */
public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
