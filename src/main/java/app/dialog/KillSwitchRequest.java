/*
 * Holds a killswitch request URI with the API key, version and platform attached as query
 * parameters.
 */
package app.dialog;

import android.net.Uri;

import java.util.Map;

import app.core.FMSApplication;

public final class KillSwitchRequest {
    public final String apiKey;
    public final Uri uri;
    public final String version;
    public final Map headers;
    public final int cacheSeconds;

    public KillSwitchRequest(Uri endpoint, String apiKey, String version) {
        // A null endpoint falls back to a fixed URL passed through ApiUrls.redirect.
        if (endpoint == null) {
            FMSApplication.getInstance();
            Uri fallback = app.common.ApiUrls.redirect(Uri.parse("https://api.example/miscellaneous/1/killswitch"));
            endpoint = fallback;
        }

        // For example, key k and version 2.1 append key=k, version=2.1 and platform=android after
        // any existing query.
        Uri.Builder builder = endpoint.buildUpon();
        builder.appendQueryParameter("key", apiKey);
        builder.appendQueryParameter("version", version);
        String plat = "android";
        builder.appendQueryParameter("platform", plat);
        this.uri = builder.build();
        this.apiKey = apiKey;
        this.version = version;
        this.headers = null;
        this.cacheSeconds = 14400;
    }
}
