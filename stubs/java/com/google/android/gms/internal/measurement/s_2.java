package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a string value of the measurement rule evaluator.
 */
public final class s_2 implements n_2 {
    public final String a;

    public s_2(String value) {
        this.a = value == null ? "" : value;
    }

    @Override
    public Double c() {
        try {
            return Double.valueOf(a);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
