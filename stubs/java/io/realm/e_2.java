package io.realm;

import android.os.Handler;
import android.os.Looper;

import app.threading.ThreadCapabilities;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's BaseRealm: one open instance over an in-process store (one per
 * configuration name), write transactions, and change listeners told after each commit on the
 * Looper thread that registered them.
 */
public abstract class e_2 implements Closeable {
    /** The stores by configuration name; they live as long as the process. */
    static final Map<String, Store> stores = new HashMap<>();

    public final RealmConfiguration F;
    public final SharedRealm H = new SharedRealm();
    final Store store;
    boolean closed;
    boolean inTransaction;

    public static final class SharedRealm {
        public final Object capabilities = new ThreadCapabilities();
    }

    static final class Store {
        final List<l0_2> objects = new ArrayList<>();
        final List<Object[]> listeners = new ArrayList<>();
    }

    e_2(RealmConfiguration configuration) {
        this.F = configuration;
        synchronized (stores) {
            Store existing = stores.get(configuration.name);
            if (existing == null) {
                existing = new Store();
                stores.put(configuration.name, existing);
            }
            this.store = existing;
        }
    }

    /** checkIfValid */
    public void k() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Queries are allowed on every thread here. */
    public void e() {
    }

    /** isInTransaction */
    public boolean T() {
        return inTransaction;
    }

    /** The stored object of the class at the given row. */
    public l0_2 w(Class cls, String className, long rowIndex) {
        return rowIndex < 0 ? null : objectsOf(cls).get((int) rowIndex);
    }

    List<l0_2> objectsOf(Class cls) {
        List<l0_2> found = new ArrayList<>();
        synchronized (store) {
            for (l0_2 object : store.objects) {
                if (cls.isInstance(object)) {
                    found.add(object);
                }
            }
        }
        return found;
    }

    void addListener(r0_2 results, RealmChangeListener listener) {
        synchronized (store) {
            store.listeners.add(new Object[] {results, listener, new Handler(Looper.myLooper())});
        }
    }

    void notifyListeners() {
        List<Object[]> listeners;
        synchronized (store) {
            listeners = new ArrayList<>(store.listeners);
        }
        for (Object[] entry : listeners) {
            ((Handler) entry[2]).post(() -> ((RealmChangeListener) entry[1]).onChange(entry[0]));
        }
    }

    @Override
    public void close() {
        closed = true;
    }
}
