package app.common;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The addresses of the app's servers. The system property {@link #SERVER_PROPERTY}, when set to a
 * base address such as http://127.0.0.1:8080, takes the place of the scheme and host of every
 * server the app calls; without it the app keeps its own addresses.
 */
public final class ApiUrls {
    public static final String SERVER_PROPERTY = "app.server.base";

    /** The web service. */
    public static final String BASE_URL = "https://api.example";

    private ApiUrls() {
    }

    public static Uri getBaseUrl() {
        return redirect(Uri.parse(BASE_URL));
    }

    /** The address itself, or the same path on the server the setting names. */
    public static Uri redirect(Uri address) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return address;
        }
        Uri base = Uri.parse(server);
        Uri.Builder builder = base.buildUpon().encodedQuery(address.getEncodedQuery()).encodedFragment(address.getEncodedFragment());
        for (String segment : address.getPathSegments()) {
            builder.appendPath(segment);
        }
        return builder.build();
    }
}
