package com.google.firebase.iid;

/**
 * Stand-in for Firebase instance id (no Firebase service here): j the shared token store, b the
 * app, c the source of the instance id.
 */
public final class FirebaseInstanceId {
    public static w3.k_2 j;
    public final l5.g_2 b;
    public final IdSource c;

    public FirebaseInstanceId(l5.g_2 app, IdSource idSource, w3.k_2 store) {
        this.b = app;
        this.c = idSource;
        synchronized (FirebaseInstanceId.class) {
            if (j == null) {
                j = store;
            }
        }
    }

    /** Gives the instance id. */
    public interface IdSource {
        String a();
    }
}
