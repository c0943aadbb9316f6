package com.google.android.gms.internal.measurement;

/**
 * Stand-in for one statement of a measurement rule (the proto form): a is its value.
 */
public final class f3_2 {
    public final n_2 a;

    public f3_2(n_2 value) {
        this.a = value;
    }
}
