/*
 * Loads a drawable for the context through ContextCompat, which picks the right call for the API
 * level.
 */
package q0;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** ContextCompat.getDrawable under its R8 name. */
public final class c_2 {
    public static Drawable b(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
