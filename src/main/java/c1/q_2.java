/*
 * One static call passing a view and its tint list to ViewCompat's background-tint setter.
 */
package c1;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;

/** ViewCompat.setBackgroundTintList under its R8 name. */
public final class q_2 {
    public static void f(View view, ColorStateList tint) {
        ViewCompat.setBackgroundTintList(view, tint);
    }
}
