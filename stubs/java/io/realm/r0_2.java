package io.realm;

import java.util.AbstractList;

/**
 * Stand-in for RealmResults: the live result of a query (re-read on each access); G registers
 * change listeners, r() is the first object or null.
 */
public class r0_2 extends AbstractList {
    public final e_2 D;
    public final Observers G = new Observers();
    private final RealmQuery query;

    r0_2(RealmQuery query) {
        this.query = query;
        this.D = query.a;
    }

    public final class Observers {
        public void a(r0_2 results, RealmChangeListener listener) {
            D.addListener(results, listener);
        }
    }

    @Override
    public Object get(int index) {
        return query.evaluate().get(index);
    }

    @Override
    public int size() {
        return query.evaluate().size();
    }

    /** Iterates a snapshot, so changing the objects while iterating skips none. */
    @Override
    public java.util.Iterator iterator() {
        return new java.util.ArrayList(query.evaluate()).iterator();
    }

    public Object r() {
        return isEmpty() ? null : get(0);
    }
}
