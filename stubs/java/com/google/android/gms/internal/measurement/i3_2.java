package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the measurement evaluator's static helpers: d turns a statement into its value,
 * g a number into an int status, q checks a scope is present.
 */
public final class i3_2 {
    private i3_2() {
    }

    public static n_2 d(f3_2 statement) {
        return statement == null || statement.a == null ? n_2.f : statement.a;
    }

    public static int g(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value) || value == 0.0d) {
            return 0;
        }
        return (int) ((value > 0 ? 1 : -1) * Math.floor(Math.abs(value)));
    }

    public static void q(Object scope) {
        if (scope == null) {
            throw new NullPointerException("null reference");
        }
    }
}
