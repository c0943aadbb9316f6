package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the protobuf RopeByteString bundled in ML Kit barcode scanning, under its R8 name
 * (ML Kit is not served): G left, H right, F total size; K the minimum size per depth
 * (Fibonacci), E(depth) its lookup.
 */
public final class s2_2 extends q0_2 {
    public static final int[] K;

    static {
        List<Integer> lengths = new ArrayList<>();
        int f1 = 1;
        int f2 = 1;
        while (f2 > 0) {
            lengths.add(f2);
            int next = f1 + f2;
            f1 = f2;
            f2 = next;
        }
        lengths.add(Integer.MAX_VALUE);
        K = new int[lengths.size()];
        for (int i = 0; i < K.length; i++) {
            K[i] = lengths.get(i);
        }
    }

    public final q0_2 G;
    public final q0_2 H;
    public final int F;
    private final int treeDepth;

    public s2_2(q0_2 left, q0_2 right) {
        this.G = left;
        this.H = right;
        this.F = left.l() + right.l();
        this.treeDepth = Math.max(left.depth(), right.depth()) + 1;
    }

    public static int E(int depth) {
        return depth >= K.length ? Integer.MAX_VALUE : K[depth];
    }

    @Override
    public int l() {
        return F;
    }

    @Override
    public boolean r() {
        return F >= E(treeDepth);
    }

    @Override
    public int depth() {
        return treeDepth;
    }
}
