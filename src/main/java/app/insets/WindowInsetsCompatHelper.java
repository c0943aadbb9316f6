package app.insets;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsCompat;

/** Reads the current window insets of an activity (API 30 and up). */
public final class WindowInsetsCompatHelper {
    public static final WindowInsetsCompatHelper instance = new WindowInsetsCompatHelper();

    public WindowInsetsCompat computeInsets(Activity activity) {
        WindowManager wm = activity.getSystemService(WindowManager.class);
        return WindowInsetsCompat.toWindowInsetsCompat(wm.getCurrentWindowMetrics().getWindowInsets());
    }
}
