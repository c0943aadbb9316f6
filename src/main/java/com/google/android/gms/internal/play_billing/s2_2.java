package com.google.android.gms.internal.play_billing;

import kotlin.jvm.internal.Intrinsics;

/**
 * R8 name of Kotlin's null checks (kotlin.jvm.internal.Intrinsics), plus one merged static flag.
 */
public final class s2_2 {
    /** Merged static flag read by the store locator; nothing in the tree sets it. */
    public static boolean a;

    private s2_2() {
    }

    public static void c(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void f(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }
}
