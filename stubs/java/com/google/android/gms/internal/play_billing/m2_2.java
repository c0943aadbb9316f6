package com.google.android.gms.internal.play_billing;

/**
 * R8 name of a billing log event: client info plus a failure or a success record. m() starts a
 * builder (z_2); o/p/l set info, failure and success.
 */
public final class m2_2 {
    public f2_2 info;
    public x1 failure;
    public a2_2 success;

    public static z_2 m() {
        return new z_2();
    }

    public static void o(m2_2 event, f2_2 info) {
        event.info = info;
    }

    public static void p(m2_2 event, x1 failure) {
        event.failure = failure;
    }

    public static void l(m2_2 event, a2_2 success) {
        event.success = success;
    }

    @Override
    public String toString() {
        return (info != null ? info + ": " : "") + (failure != null ? failure : success);
    }
}
