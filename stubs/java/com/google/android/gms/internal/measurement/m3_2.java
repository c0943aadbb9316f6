package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an R8-merged Play services holder class: a kind and two values (E, F). Only the
 * members the code reaches are here.
 */
public class m3_2 {
    public final int kind;
    public Object E;
    public Object F;

    public m3_2(int kind) {
        this.kind = kind;
    }
}
