/*
 * Asks the system to grant the permissions; requestCode comes back in the activity's permission
 * result callback.
 */
package p0;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** ActivityCompat.requestPermissions under its R8 name. */
public final class f_2 {
    public static void c(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
