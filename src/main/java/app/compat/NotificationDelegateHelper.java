package app.compat;

import android.app.NotificationManager;
import android.widget.EditText;

/**
 * API 29 calls kept in one place: the notification delegate that lets Play services post the
 * app's proxied notifications, and the edit-field cursor setting.
 */
public final class NotificationDelegateHelper {
    private NotificationDelegateHelper() {
    }

    public static void setDelegate(NotificationManager manager) {
        manager.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearDelegate(NotificationManager manager) {
        manager.setNotificationDelegate(null);
    }

    /** No cursor drawable: the cursor is drawn in the text colour. */
    public static void applyApi29Settings(EditText editText) {
        editText.setTextCursorDrawable(null);
    }
}
