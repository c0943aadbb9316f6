package app.res;

import android.util.TypedValue;

/** ResourcesCompat's per-thread TypedValue. */
public final class ThreadLocalHolder {
    public static final ThreadLocal<TypedValue> threadLocal = r0.p_2.a;
}
