package app.vision;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Size;

import org.sccm.mobl.R;

/**
 * The camera target resolution chosen in the settings for a lens (1 back, else front), or null
 * when none is set or it does not parse.
 */
public final class ResolutionHelper {
    private ResolutionHelper() {
    }

    public static Size resolve(Context context, int lensFacing) {
        String prefKey = lensFacing == 1
                ? context.getString(R.string.pref_key_camerax_rear_camera_target_resolution)
                : context.getString(R.string.pref_key_camerax_front_camera_target_resolution);
        try {
            return Size.parseSize(PreferenceManager.getDefaultSharedPreferences(context).getString(prefKey, null));
        } catch (Exception e) {
            return null;
        }
    }
}
