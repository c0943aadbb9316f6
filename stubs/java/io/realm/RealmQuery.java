package io.realm;

import io.realm.internal.ProxyMediator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for Realm's query over one model class. The app calls it with names R8 inlined:
 * c(id) = equalTo("identifier", id), e() = isNull("modifiedDate"), d() = sort("sentDate",
 * DESCENDING), C() = findAll(), a() = count().
 */
public class RealmQuery<E> {
    public final e_2 a;
    public final TableQuery b = new TableQuery();
    public final Class c;
    public final boolean d = false;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private boolean newestFirst;

    RealmQuery(e_2 realm, Class modelClass) {
        this.a = realm;
        this.c = modelClass;
    }

    /** Finds the first match's row among the stored objects of the class (-1 if none). */
    public final class TableQuery {
        /**
         * Ignores the sort set by d(); the index points into a fresh objectsOf(c) list, so it
         * stays valid for e_2.w only while the store is unchanged.
         */
        public long a() {
            List<l0_2> rows = RealmQuery.this.a.objectsOf(c);
            for (int i = 0; i < rows.size(); i++) {
                if (matches(rows.get(i))) {
                    return i;
                }
            }
            return -1;
        }
    }

    public RealmQuery<E> c(String identifier) {
        conditions.add(o -> identifier.equals(ProxyMediator.read(o, "identifier")));
        return this;
    }

    public RealmQuery<E> e() {
        conditions.add(o -> ProxyMediator.read(o, "modifiedDate") == null);
        return this;
    }

    public RealmQuery<E> d() {
        newestFirst = true;
        return this;
    }

    public r0_2 C() {
        a.k();
        return new r0_2(this);
    }

    public long a() {
        a.k();
        return evaluate().size();
    }

    boolean matches(Object object) {
        for (Predicate<Object> condition : conditions) {
            if (!condition.test(object)) {
                return false;
            }
        }
        return true;
    }

    List<l0_2> evaluate() {
        List<l0_2> found = new ArrayList<>();
        for (l0_2 object : a.objectsOf(c)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        if (newestFirst) {
            // Objects with no sentDate sort after all dated ones.
            found.sort(Comparator.comparing((l0_2 o) -> (Date) ProxyMediator.read(o, "sentDate"),
                    Comparator.nullsLast(Comparator.reverseOrder())));
        }
        return found;
    }
}
