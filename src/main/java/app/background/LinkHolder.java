package app.background;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One button of the kill-switch alert: type 0 cancels, 1 opens uri, 2 dismisses.
 */
public final class LinkHolder {

    public final int type;
    public final String label;
    public final Uri uri;

    public LinkHolder(JSONObject json) {
        this.type = json.optInt("type", 2);
        this.label = json.optString("label");
        String url = json.optString("url");
        this.uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
}
