/*
 * Static entry points that hand drawable lookup and the main-thread executor to ContextCompat, and
 * expose a lock object for code that synchronises with it.
 */
package app.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.concurrent.Executor;

import androidx.core.content.ContextCompat;

/** ContextCompat's shared lock, drawables and main-thread executor. */
public final class ThemeHolder {
    public static final Object lock = q0.g_2.a;

    public static Drawable resolve(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static Executor mainExecutor(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
