/*
 * Keeps a pending URL and its timestamp in one private SharedPreferences file; when unset, they
 * read as null and 0.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the measurement preferences: the pending deep-link URL and when it was stored.
 */
public final class MeasurementPreferences {
    public final SharedPreferences preferences;
    public final StringPref pendingUrl;
    public final LongPref pendingUrlTime;

    MeasurementPreferences(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        pendingUrl = new StringPref("deferred_attribution_cache");
        pendingUrlTime = new LongPref("deferred_attribution_cache_timestamp");
    }

    public final class StringPref {
        public final String key;

        StringPref(String key) {
            this.key = key;
        }

        public String get() {
            return preferences.getString(key, null);
        }

        public void set(String value) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public final class LongPref {
        public final String key;

        LongPref(String key) {
            this.key = key;
        }

        public long get() {
            return preferences.getLong(key, 0L);
        }

        public void set(long value) {
            preferences.edit().putLong(key, value).apply();
        }
    }
}
