package z0;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import m4.a0_2;

/** WindowInsetsControllerCompat under its R8 name; a is its implementation. */
public final class u1_2 {
    public final a0_2 a;

    public u1_2(Window window) {
        this(new WindowInsetsControllerCompat(window, window.getDecorView()));
    }

    public u1_2(WindowInsetsControllerCompat controller) {
        this.a = new a0_2(controller);
    }
}
