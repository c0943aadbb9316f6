package purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.downloads.DataHolder;
import signin.SignInSupport;
import util.Preferences;

/**
 * Sign-in through the membership service (R.bool.tp_wildapricot_authentication): the client
 * credentials from userdatav, the service's token URL, then the web service's custom sign-in;
 * the stored token is refreshed on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipSignInTest extends SignInSupport {
    private static String stored(String key) {
        return Preferences.getString("fms_preferences", key);
    }

    @Test
    public void signInWithTheMembershipServiceThenRefreshTheToken() {
        TPMainActivity activity = launchToLibrary();
        assertTrue("client credentials from userdatav", settle(() -> DataHolder.sThirdInstance != null
                && DataHolder.sThirdInstance.hasCredentials(), 5000));
        AuthenticationFragment screen = openSignIn(activity);
        // This build's resources leave the membership service off; the screen reads the switch here
        screen.wildApricotEnabled = true;
        signInWithPassword(screen, "member@library.example", "member");

        assertTrue("signed in", settle(() -> "member@library.example".equals(user().email) && signInScreen(activity) == null, 10000));
        assertEquals("custom", user().authMethod);
        String tokenRequest = lastReceived("/membership/token");
        assertTrue(tokenRequest, tokenRequest.contains("\"grant_type\":\"password\"") && tokenRequest.contains("member@library.example"));
        String access = stored("wildApricotAccessToken");
        assertFalse("token kept", TextUtils.isEmpty(access));
        assertFalse(TextUtils.isEmpty(stored("wildApricotRefreshToken")));
        assertTrue(lastReceived("/authenticate").contains(access));

        // Next start: userdatav, then the refresh grant replaces the tokens
        controller.pause().stop().destroy();
        launch();
        assertTrue("refreshed", settle(() -> !access.equals(stored("wildApricotAccessToken")), 10000));
        assertTrue(lastReceived("/membership/token").contains("\"grant_type\":\"refresh_token\""));
        assertNotEquals("", stored("wildApricotRefreshToken"));
    }
}
