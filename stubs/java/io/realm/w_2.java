package io.realm;

/**
 * Stand-in for Realm.Transaction: the work done inside one write transaction.
 */
public interface w_2 {
    void e(Realm realm);
}
