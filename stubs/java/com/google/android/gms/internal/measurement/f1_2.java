package com.google.android.gms.internal.measurement;

import java.util.concurrent.Callable;

/**
 * Stand-in for the measurement evaluator's "internal.platform" module factory: a holds the
 * factory; the module it builds has no functions (no platform service here).
 */
public final class f1_2 implements Callable<n_2> {
    public static final f1_2 a = new f1_2();

    @Override
    public n_2 call() {
        return new d_2();
    }
}
