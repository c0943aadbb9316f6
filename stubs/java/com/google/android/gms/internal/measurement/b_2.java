package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a measurement event seen by rules: name, timestamp and parameters; clone copies
 * the parameters.
 */
public final class b_2 implements Cloneable {
    public String a;
    public long b;
    public Map<String, Object> c = new HashMap<>();

    public b_2(String name, long timestamp, Map<String, Object> params) {
        this.a = name;
        this.b = timestamp;
        if (params != null) {
            this.c.putAll(params);
        }
    }

    @Override
    public b_2 clone() {
        return new b_2(a, b, c);
    }
}
