package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for an array value of the measurement rule evaluator: w() the indices, u(i) an element.
 */
public final class d_2 implements n_2 {
    public final List<n_2> a = new ArrayList<>();

    public Iterator<Integer> w() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            indices.add(i);
        }
        return indices.iterator();
    }

    public n_2 u(int index) {
        return index < a.size() && a.get(index) != null ? a.get(index) : n_2.f;
    }

    @Override
    public Double c() {
        return a.size() == 1 ? u(0).c() : Double.NaN;
    }
}
