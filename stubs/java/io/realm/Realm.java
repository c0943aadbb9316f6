package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.internal.ProxyMediator;

import java.util.ArrayList;

/**
 * Stand-in for Realm (the library's native store cannot run on a JVM): getInstance, queries over
 * the configuration's model class, transactions and copies out of the store.
 */
public class Realm extends e_2 {
    Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public interface Transaction extends w_2 {
        interface OnSuccess {
            void onSuccess();
        }
    }

    public static void init(Context context) {
    }

    /** getInstance */
    public static Realm X(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    /** where(model class of the configuration) */
    public RealmQuery Z() {
        k();
        return new RealmQuery(this, F.modelClasses.get(0));
    }

    /** copyFromRealm: detached copies of the objects. */
    public ArrayList U(Iterable objects) {
        ArrayList copies = new ArrayList();
        for (Object object : objects) {
            l0_2 copy = ProxyMediator.newInstance(object.getClass());
            ProxyMediator.copyFields(object, copy);
            copies.add(copy);
        }
        return copies;
    }

    /** executeTransaction */
    public void V(w_2 transaction) {
        k();
        synchronized (store) {
            inTransaction = true;
            try {
                transaction.e(this);
            } finally {
                inTransaction = false;
            }
        }
        notifyListeners();
    }

    /** executeTransactionAsync: runs on another thread, onSuccess on this thread's Looper. */
    public void W(w_2 transaction, Transaction.OnSuccess onSuccess) {
        k();
        Looper looper = Looper.myLooper();
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        RealmConfiguration configuration = F;
        new Thread(() -> {
            try (Realm background = X(configuration)) {
                background.V(transaction);
            }
            if (onSuccess != null) {
                handler.post(onSuccess::onSuccess);
            }
        }).start();
    }

    public l0_2 findByKey(Class cls, Object key) {
        for (l0_2 object : objectsOf(cls)) {
            if (key.equals(ProxyMediator.read(object, "identifier"))) {
                return object;
            }
        }
        return null;
    }

    public void insert(l0_2 object) {
        synchronized (store) {
            store.objects.add(object);
        }
    }
}
