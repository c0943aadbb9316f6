package prefs;

import android.content.SharedPreferences;

/**
 * Owner of the preferences a DocumentSettings string cache reads and writes.
 */
public interface PreferenceHolder {
    SharedPreferences getPreferences();
}
