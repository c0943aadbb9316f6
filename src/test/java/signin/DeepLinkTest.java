/*
 * Drives app links as they would arrive from outside the app: an activation code given in the link
 * or typed into its prompt, and a login link for a guest or for a different signed-in account.
 * Each test signs in or launches through the shared helpers, opens a link path with openLink, then
 * polls with settle until the expected dialog, user or server request appears. Login tokens are
 * read from the server's recorded mail with a regular expression rather than written into the
 * test.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.DefaultFragment;
import com.zalnolin.touchpoint.model.LibraryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Links of this app opened from mail or the web: sign-in link, activation code. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends SignInSupport {

    @Test
    public void activationCodeLinkAddsTheMembersAuthId() {
        TPMainActivity activity = launchSignedIn("reader@library.example", "reading");
        // The user opens the link once the library has loaded for the account
        assertTrue(settle(() -> lastReceived("/authids").contains("user-reader") && !activity.findListFragment().ensuringLibrary, 20000));
        openLink("activatecode?code=MEMBERS1");
        assertTrue(settle(() -> dialogShows("Code accepted"), 10000));
        // Acceptance is checked on both sides: the dialog text, then the library manager's auth
        // IDs, which must now include members.
        assertTrue(settle(() -> LibraryManager.getInstance().authIds.contains("members"), 10000));
    }

    @Test
    public void activationCodeTypedIntoThePromptIsRefusedWhenUnknown() {
        launchSignedIn("reader@library.example", "reading");
        // The link carries only a URL-encoded title and no code, so the app shows a prompt titled
        // "Your code" instead of sending anything.
        openLink("activatecode?title=Your%20code");
        assertTrue(dialogShows("Your code"));
        EditText field = (EditText) dialog().findViewById(org.sccm.mobl.R.id.editText);
        field.setText("no such");
        tapDialog("Add");
        assertTrue(settle(() -> dialogShows("Code not accepted"), 10000));
        assertTrue(dialogShows("This code is not valid"));
        // The typed "no such" is expected to reach the server as "NOSUCH", uppercased and without
        // its space.
        assertTrue(lastReceived("/activatecode").contains("\"NOSUCH\""));
    }

    /** The guest asks for a sign-in link on the sign-in screen; the mailed link signs in and closes that screen. */
    @Test
    public void loginLinkSignsInAGuest() {
        TPMainActivity activity = launchToLibrary();
        AuthenticationFragment screen = openSignIn(activity);
        screen.loginLinkEmailField.setText("member@library.example");
        screen.sendLinkButton.performClick();
        // Step 3 is reached once the link has been sent, and only then is the mailed link opened.
        assertTrue(settle(() -> screen.currentStep == 3, 10000));
        // The pattern captures the word characters between "/login/" and the next space, e.g.
        // "/login/ab12 " gives ab12.
        openLink("login/" + mailed("member@library.example", "/login/(\\w+) "));
        assertTrue(settle(() -> "member@library.example".equals(user().email), 10000));
        assertEquals("token", user().authMethod);
        assertTrue(settle(() -> activity.rootFragment instanceof DefaultFragment && signInScreen(activity) == null, 5000));
    }

    @Test
    public void loginLinkForAnotherAccountAsksFirst() throws Exception {
        launchSignedIn("reader@library.example", "reading");
        openLink("login/" + requestLoginLink("member@library.example"));
        assertTrue(settle(() -> dialogShows("Switch account"), 10000));
        assertEquals("reader@library.example", user().email);
        tapDialog("OK");
        assertTrue(settle(() -> "member@library.example".equals(user().email), 5000));
    }

    /** The user asked for a sign-in link (on the web); the token from the mail. */
    private static String requestLoginLink(String email) throws Exception {
        // Requests the link over plain HTTP, with the address in a JSON body; any answer other
        // than 200 fails before the mail is read.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/request-login-link").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"request\":{\"email\":\"" + email + "\"}}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        return mailed(email, "/login/(\\w+) ");
    }
}
