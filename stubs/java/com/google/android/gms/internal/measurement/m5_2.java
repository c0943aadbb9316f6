package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the value that hands a rule the event holder (current event) it may read or change.
 */
public final class m5_2 implements n_2 {
    public final api.EventHolder a;

    public m5_2(api.EventHolder holder) {
        this.a = holder;
    }

    @Override
    public Double c() {
        return Double.NaN;
    }
}
