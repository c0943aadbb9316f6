package com.google.android.gms.internal.play_billing;

/**
 * R8 name of a billing success log record: the operation that succeeded.
 */
public final class a2_2 {
    public final int operation;

    public a2_2(int operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        return "success operation=" + operation;
    }
}
