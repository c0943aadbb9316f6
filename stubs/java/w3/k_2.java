package w3;

import android.content.SharedPreferences;

/**
 * Stand-in for the Firebase instance-id token store under its R8 name: E its preferences; d
 * builds the key of a token (app key, sender, scope).
 */
public final class k_2 {
    public final Object E;

    public k_2(SharedPreferences preferences) {
        this.E = preferences;
    }

    public static String d(String appKey, String senderId, String scope) {
        return appKey + "|T|" + senderId + "|" + scope;
    }
}
