package q0;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** ContextCompat.getColor under its R8 name. */
public final class d_2 {
    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
