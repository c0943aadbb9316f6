package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a deferred command of the measurement rule evaluator: name and argument values,
 * run by the interpreter (m3_2.v) against a scope.
 */
public final class o_2 implements n_2 {
    public final String a;
    public final n_2[] b;

    public o_2(String name, n_2... args) {
        this.a = name;
        this.b = args;
    }

    @Override
    public Double c() {
        return Double.NaN;
    }
}
