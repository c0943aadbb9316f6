package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeSet;

import app.core.FMSApplication;

/**
 * The app's named SharedPreferences files. "fms_preferences" is the app-wide file; per-library
 * values live in the file named by AppState.preferencesName. A flag is a key stored as true.
 */
public abstract class Preferences {
    public static final String DEFAULT_NAME = "fms_preferences";

    public static SharedPreferences getPreferences(String name) {
        return FMSApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Never null: a missing value reads as "". */
    public static String getString(String name, String key) {
        return getPreferences(name).getString(key, "");
    }

    public static void putString(String name, String key, String value) {
        getPreferences(name).edit().putString(key, value).apply();
    }

    /** A long of the app-wide file; 0 when unset. */
    public static long getLong(String key) {
        return getPreferences(DEFAULT_NAME).getLong(key, 0L);
    }

    public static void putLong(long value, String name, String key) {
        getPreferences(name).edit().putLong(key, value).apply();
    }

    public static void remove(String name, String key) {
        getPreferences(name).edit().remove(key).apply();
    }

    public static void setFlag(String name, String key) {
        // commit: CrashReporter sets the crash flag while the process is going down.
        getPreferences(name).edit().putBoolean(key, true).commit();
    }

    /** The keys stored as true. */
    public static TreeSet<String> getFlags(String name) {
        TreeSet<String> flags = new TreeSet<>();
        for (Map.Entry<String, ?> entry : getPreferences(name).getAll().entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                flags.add(entry.getKey());
            }
        }
        return flags;
    }

    /** The keys of the file matching the regular expression, sorted. */
    public static TreeSet<String> keysMatching(String name, String regex) {
        TreeSet<String> keys = new TreeSet<>();
        for (String key : getPreferences(name).getAll().keySet()) {
            if (key.matches(regex)) {
                keys.add(key);
            }
        }
        return keys;
    }
}
