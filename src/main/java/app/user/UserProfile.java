package app.user;

import android.content.SharedPreferences;
import android.text.TextUtils;

import util.Preferences;

/**
 * The signed-in user, kept in "fms_preferences" under First, Last, Email, Id and Method. An
 * anonymous sign-in has the method "anonymous".
 */
public final class UserProfile {
    public String firstName;
    public String lastName;
    public String email;
    /** The identifier the web service gave at sign-in; sent as the environment identifier. */
    public String identifier;
    /** How the user signed in, e.g. "password" or "anonymous". */
    public String authMethod;

    /** Reads the stored user. */
    public UserProfile() {
        SharedPreferences preferences = Preferences.getPreferences(Preferences.DEFAULT_NAME);
        firstName = preferences.getString("First", null);
        lastName = preferences.getString("Last", null);
        email = preferences.getString("Email", null);
        identifier = preferences.getString("Id", null);
        authMethod = preferences.getString("Method", null);
    }

    /** Stores the fields; a null field removes its key. */
    public void save() {
        Preferences.getPreferences(Preferences.DEFAULT_NAME).edit()
                .putString("First", firstName)
                .putString("Last", lastName)
                .putString("Email", email)
                .putString("Id", identifier)
                .putString("Method", authMethod)
                .apply();
    }

    /** Signed in, anonymously or with an account. */
    public boolean isAuthenticated() {
        return !TextUtils.isEmpty(identifier);
    }
}
