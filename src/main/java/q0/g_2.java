package q0;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** ContextCompat under its R8 name: a is its lock object and checkSelfPermission. */
public final class g_2 {
    public static final Object a = new Object();

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
