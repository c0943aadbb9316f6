/*
 * Reads the installed app's version code from the package manager and returns it as a decimal
 * string. If the package lookup fails, it logs through the shared tagged logger's tag and prefix
 * and returns an empty string.
 */
package app.shared.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import logging.TaggedLogger;

public abstract class CommonUtils {
    public static final TaggedLogger LOGGER = new TaggedLogger(

            "CommonUtils");

    /**
     * Looks up this app's own package with no extra info flags, so the lookup only fails if the
     * package manager cannot resolve the running package.
     */
    public static String getAppVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            TaggedLogger logger = LOGGER;
            String message = "Exception thrown when trying to get app version ".concat(e.toString());
            // Level 6 is Log.ERROR. The check uses the logger's tag, but the message is written
            // under the fixed tag "CommonUtils", with the logger's prefix prepended when it has
            // one.
            if (Log.isLoggable((String) logger.tag, 6)) {
                String prefix = (String) logger.prefix;
                Log.e("CommonUtils", prefix != null ? prefix.concat(message) : message);
            }
            // Callers get "" rather than null on failure, so they must treat an empty result as
            // unknown.
            return "";
        }
    }
}
