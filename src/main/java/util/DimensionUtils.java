package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

import app.core.FMSApplication;

/** Screen sizes and the identity of the device. */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    /** Density-independent pixels to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** 0 for a phone, 1 for a tablet (smallest width of 600 dp or more). */
    public static int getInterfaceIdiom() {
        return FMSApplication.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 1 : 0;
    }

    /** An identifier made for this installation on first use and kept in the preferences. */
    public static synchronized String getDeviceId() {
        SharedPreferences preferences = Preferences.getPreferences(Preferences.DEFAULT_NAME);
        String id = preferences.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
