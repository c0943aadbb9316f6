/*
 * Forwards two calls to a WindowInsetsControllerCompat; passing true asks for light bars, which
 * the system draws with dark icons.
 */
package m4;

import androidx.core.view.WindowInsetsControllerCompat;

/** WindowInsetsControllerCompat's implementation under its R8 name: l/k light status/navigation bars. */
public final class a0_2 {
    public final WindowInsetsControllerCompat controller;

    public a0_2(WindowInsetsControllerCompat controller) {
        this.controller = controller;
    }

    public void l(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }

    public void k(boolean light) {
        controller.setAppearanceLightNavigationBars(light);
    }
}
