/*
 * Gets the view's insets controller and wraps it in u1_2, returning null when the compat call
 * finds none.
 */
package z0;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** ViewCompat.getWindowInsetsController under its R8 name. */
public final class k0_2 {
    public static u1_2 b(View view) {
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
        return controller == null ? null : new u1_2(controller);
    }
}
