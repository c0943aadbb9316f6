package app.window;

import android.app.Activity;
import android.graphics.Rect;

/** The bounds of the display area an activity's window may use. */
public final class WindowSizeHelper {
    public static Rect computeWindowBounds(Activity activity) {
        Rect bounds = new Rect();
        activity.getWindowManager().getDefaultDisplay().getRectSize(bounds);
        return bounds;
    }
}
