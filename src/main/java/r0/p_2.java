package r0;

import android.util.TypedValue;

/** ResourcesCompat's per-thread TypedValue (a) under its R8 name. */
public final class p_2 {
    public static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
}
