package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a number value of the measurement rule evaluator.
 */
public final class g_2 implements n_2 {
    public final Double a;

    public g_2(Double value) {
        this.a = value == null ? Double.NaN : value;
    }

    @Override
    public Double c() {
        return a;
    }
}
