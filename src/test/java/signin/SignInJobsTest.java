package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.view.View;

import com.google.gson.JsonParser;

import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.DefaultFragment;
import com.zalnolin.touchpoint.fragments.SamlAuthenticationFragment;
import com.zalnolin.touchpoint.fragments.SplashFragment;
import com.zalnolin.touchpoint.fragments.TermsOfServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWebView;
import org.sccm.mobl.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import network.Connectivity;
import util.Preferences;

/** The start and the ways in: guest, password, login link and code, new account, reset, terms, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends SignInSupport {

    @Test
    public void freshInstallStartsOnTheSplashAndAsksForTheTerms() {
        // Checks the app's own Application class is in place before anything is launched.
        assertTrue(RuntimeEnvironment.getApplication() instanceof org.sccm.mobl.Application);
        TPMainActivity activity = launch();
        // The splash is the root right after launch; the terms are presented on it only later,
        // hence the wait.
        assertTrue(activity.rootFragment instanceof SplashFragment);
        assertTrue(settle(() -> activity.rootFragment.presentedFragment instanceof TermsOfServiceFragment, 10000));
        assertEquals("anonymous", user().authMethod);
    }

    @Test
    public void newerTermsAreShownAndAcceptStoresTheirVersion() {
        // Stores version "1" as accepted, so the server's version "2" counts as newer and the
        // terms come back.
        acceptedTerms("1");
        TPMainActivity activity = launch();
        assertTrue(settle(() -> activity.rootFragment.presentedFragment instanceof TermsOfServiceFragment, 10000));
        View terms = activity.rootFragment.presentedFragment.i0;
        assertTrue(texts(terms).contains("Terms of Service"));
        tap(terms, "Accept");
        // Accepting must store version "2" before the library replaces the splash.
        assertTrue(settle(() -> "2".equals(acceptedTermsVersion()), 5000));
        assertTrue(settle(() -> activity.rootFragment instanceof DefaultFragment, 10000));
    }

    @Test
    public void guestReachesTheLibraryWithoutAccountItems() {
        TPMainActivity activity = launchToLibrary();
        assertEquals("anonymous", user().authMethod);
        // A guest gets a generated identifier with the "anonymous-" prefix rather than an
        // account's.
        assertTrue(user().identifier.startsWith("anonymous-"));
        openDrawer(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.hamburgerLogOut).getVisibility());
    }

    /** The guest button's notice says guest access expires in 48 hours: OK sets that alarm, which signs the guest out. */
    @Test
    public void guestAccessFromTheSignInScreenEndsWhenItsAlarmFires() throws Exception {
        TPMainActivity activity = launchToLibrary();
        openSignIn(activity).guestAccessButton.performClick();
        tapDialog("OK");
        idle();
        // Confirming the notice counts one guest login.
        assertEquals(1, Preferences.getLong("GUEST_LOGIN_COUNT"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Expected 48 hours ahead, 48 × 3,600,000 = 172,800,000 ms after now, with up to a minute
        // of slack for the time the steps took.
        assertEquals(48 * 3600000L, alarm.triggerAtTime - System.currentTimeMillis(), 60000);

        Object library = activity.rootFragment;
        // Sends the alarm's PendingIntent by hand, as the alarm manager would when it fires.
        alarm.operation.send();
        idle();
        assertNotSame(library, activity.rootFragment);   // signed out: the library was dropped
        assertEquals(0, Preferences.getLong("GUEST_LOGOUT_TIME"));
    }

    @Test
    public void passwordSignInReachesTheLibraryAndAWrongOneShowsTheError() {
        TPMainActivity activity = launchToLibrary();
        AuthenticationFragment screen = openSignIn(activity);
        signInWithPassword(screen, "reader@library.example", "wrong");
        // The wrong password must bring up the error dialog and leave the guest session as it was.
        assertTrue(settle(() -> dialogShows("The e-mail address or password is wrong"), 10000));
        assertTrue(dialogShows("Sign-in failed"));
        tapDialog("OK");
        assertEquals("anonymous", user().authMethod);

        // The same screen is reused: only the password is replaced before signing in again.
        screen.passwordField.setText("reading");
        screen.logMeInButton.performClick();
        assertTrue(settle(() -> "reader@library.example".equals(user().email) && signInScreen(activity) == null, 10000));
        // A password sign-in is recorded as "touchpoint", with the account's server identifier.
        assertEquals("touchpoint", user().authMethod);
        assertEquals("user-reader", user().identifier);
        assertTrue(activity.rootFragment instanceof DefaultFragment);
    }

    /** "Link broken?" shows the code entry, where the mailed code is typed and sent. */
    private static void enterMailedCode(AuthenticationFragment screen, String code) {
        // "Link broken" must reveal the code container before the code is typed and sent.
        screen.linkBrokenButton.performClick();
        idle();
        assertEquals(View.VISIBLE, screen.enterCodeContainer.getVisibility());
        screen.enterCodeField.setText(code);
        screen.enterCodeContinueButton.performClick();
    }

    @Test
    public void loginLinkCodeFromTheMailSignsIn() {
        TPMainActivity activity = launchToLibrary();
        AuthenticationFragment screen = openSignIn(activity);
        screen.loginLinkEmailField.setText("member@library.example");
        screen.sendLinkButton.performClick();
        // Step 3 with the email container showing means the server knew the address and mailed a
        // code.
        assertTrue(settle(() -> screen.currentStep == 3 && screen.emailContainer.getVisibility() == View.VISIBLE, 10000));
        // Captures the six word characters after "code ", e.g. "code AB12CD" gives AB12CD.
        String code = mailed("member@library.example", "code (\\w{6})");
        assertNotNull(code);

        enterMailedCode(screen, code);
        assertTrue(settle(() -> "member@library.example".equals(user().email) && signInScreen(activity) == null, 10000));
        // A typed code is recorded as "verification-code", unlike the link's "token".
        assertEquals("verification-code", user().authMethod);
    }

    @Test
    public void unknownAddressCreatesAnAccount() {
        TPMainActivity activity = launchToLibrary();
        AuthenticationFragment screen = openSignIn(activity);
        screen.loginLinkEmailField.setText("newcomer@library.example");
        screen.sendLinkButton.performClick();
        // An unknown address leads to step 2 instead, with the signup form shown.
        assertTrue(settle(() -> screen.currentStep == 2 && screen.signupContainer.getVisibility() == View.VISIBLE, 10000));
        ((FMSEditText) screen.accountFieldsContainer.findViewWithTag("firstname")).setText("Nora");
        ((FMSEditText) screen.accountFieldsContainer.findViewWithTag("lastname")).setText("Newcomer");
        // Filling both name fields must enable Continue.
        assertTrue(screen.continueButton.isEnabled());
        screen.continueButton.performClick();

        assertTrue(settle(() -> screen.currentStep == 3, 10000));
        // The create-account request must carry the address and the first name from the form.
        String sent = lastReceived("/create-account");
        assertTrue(sent, sent.contains("newcomer@library.example") && sent.contains("Nora"));
        // Anchored on "Welcome: " so only the welcome mail's code is taken.
        String code = mailed("newcomer@library.example", "Welcome: .* code (\\w{6})");
        assertNotNull(code);

        // The welcome code signs the new user in, with the names from the form
        enterMailedCode(screen, code);
        assertTrue(settle(() -> "newcomer@library.example".equals(user().email), 10000));
        assertEquals("Nora", user().firstName);
        assertEquals("Newcomer", user().lastName);
    }

    /** The SAML button opens the organisation's sign-in page; the page's answer signs the user in. */
    @Test
    public void samlButtonOpensTheOrganisationsPageWhoseAnswerSignsIn() throws Exception {
        TPMainActivity activity = launchToLibrary();
        AuthenticationFragment screen = openSignIn(activity);
        tap(screen.i0, "Sign in with your organisation");
        assertTrue(settle(() -> screen.presentedFragment instanceof SamlAuthenticationFragment, 5000));
        ShadowWebView page = shadowOf(((SamlAuthenticationFragment) screen.presentedFragment).webView);
        // The page must be the server's SAML login, addressed with a library query parameter.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(server.baseUrl() + "/saml/login?library="));

        // The page posts its form, and its script hands the answer to the app's bridge
        HttpURLConnection form = (HttpURLConnection) new URL(page.getLastLoadedUrl()).openConnection();
        form.setDoOutput(true);
        form.getOutputStream().write("email=reader%40library.example&password=reading".getBytes(StandardCharsets.UTF_8));
        // Takes the argument of authSuccess(...) from the returned page; it is a JSON string
        // literal, so parsing it and calling getAsString strips the quotes and escapes, e.g.
        // "\"abc\"" becomes abc.
        Matcher script = Pattern.compile("authSuccess\\((.*)\\);").matcher(Connectivity.readString(form.getInputStream()));
        assertTrue(script.find());
        ((SamlAuthenticationFragment) page.getJavascriptInterface("JavaScriptInterface")).authSuccess(JsonParser.parseString(script.group(1)).getAsString());
        assertTrue(settle(() -> "reader@library.example".equals(user().email) && signInScreen(activity) == null, 10000));
        // A sign-in through the bridge is recorded as "saml".
        assertEquals("saml", user().authMethod);
    }

    @Test
    public void forgotPasswordSendsTheResetMail() {
        TPMainActivity activity = launchToLibrary();
        AuthenticationFragment screen = openSignIn(activity);
        // The forgot-password button lives on the password form, reached through this switch.
        screen.switchToPuaButton.performClick();
        idle();
        screen.puaEmailField.setText("reader@library.example");
        screen.forgotPasswordButton.performClick();
        idle();
        assertTrue(dialogShows("Forgot password"));
        // Reset sends the request; "Email sent" confirms it, and the server's mail must then hold
        // a reset code.
        tapDialog("Reset");
        assertTrue(settle(() -> dialogShows("Email sent"), 10000));
        assertNotNull(mailed("reader@library.example", "Password reset: reset code (\\w+)"));
    }

    @Test
    public void signOutFromTheDrawerReturnsToTheSignInScreen() {
        TPMainActivity activity = launchSignedIn("reader@library.example", "reading");
        openDrawer(activity);
        View logOut = activity.findViewById(R.id.hamburgerLogOut);
        assertEquals(View.VISIBLE, logOut.getVisibility());
        logOut.performClick();
        idle();
        tapDialog("Log out");
        // Right after confirming, the sign-in screen is the root and the account is gone.
        assertTrue(activity.rootFragment instanceof AuthenticationFragment);
        assertNotEquals("reader@library.example", user().email);
        // No account is required here, so the sign-in screen goes on as a guest
        assertTrue(settle(() -> "anonymous".equals(user().authMethod) && activity.rootFragment instanceof DefaultFragment, 10000));
    }
}
