package u4;

import android.content.SharedPreferences;

/**
 * Stand-in for the measurement preferences under its R8 name: a the service, p() the stored
 * preferences.
 */
public final class p3_2 {
    public final Object a;
    private final SharedPreferences preferences;

    public p3_2(a4_2 service, SharedPreferences preferences) {
        this.a = service;
        this.preferences = preferences;
    }

    public SharedPreferences p() {
        return preferences;
    }
}
