/*
 * Loads a drawable resource through ResourcesCompat, resolving themed attributes against the given
 * theme, which may be null.
 */
package r0;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/** ResourcesCompat.getDrawable under its R8 name. */
public final class i_2 {
    public static Drawable a(Resources res, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(res, id, theme);
    }
}
