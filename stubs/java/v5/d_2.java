package v5;

import java.util.Map;

/**
 * Stand-in for the Firebase JSON data encoder's settings under its R8 name: a object encoders,
 * b value encoders (both by class), c the fallback encoder, d whether null values are left out.
 */
public final class d_2 {
    public final Map<Class<?>, Object> a;
    public final Map<Class<?>, Object> b;
    public final Object c;
    public final boolean d;

    public d_2(Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders, Object fallback, boolean ignoreNullValues) {
        this.a = objectEncoders;
        this.b = valueEncoders;
        this.c = fallback;
        this.d = ignoreNullValues;
    }
}
