package z5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Firebase instance-id stored token under its R8 name: a encodes a token with
 * its app version and the time it was stored (null when it cannot be encoded).
 */
public final class j_2 {
    private j_2() {
    }

    public static String a(long timestamp, String token, String appVersion) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            android.util.Log.w("FirebaseInstanceId", "Failed to encode token: " + e);
            return null;
        }
    }
}
