package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a control value (return/break) of the measurement rule evaluator: wraps the value
 * that ends a block.
 */
public final class f_2 implements n_2 {
    public final n_2 a;

    public f_2(n_2 value) {
        this.a = value;
    }

    @Override
    public Double c() {
        return a.c();
    }
}
