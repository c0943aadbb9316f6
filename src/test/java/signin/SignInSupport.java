package signin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.DefaultFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.model.Node;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dispatch.ActionContext;
import app.session.AppState;
import app.user.UserProfile;
import support.AppTest;
import util.Preferences;

/** What the sign-in tests share: starting the app, tapping, the signed-in user, the server's mail. */
public abstract class SignInSupport extends AppTest {
    protected ActivityController<TPMainActivity> controller;

    @Before
    public void forgetUser() {
        // The session is a JVM-wide singleton; each test starts from the fresh install's preferences
        ActionContext.getInstance().session = new UserProfile();
    }

    @After
    public void closeActivity() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** A returning user accepted this version of the terms earlier. */
    protected static void acceptedTerms(String version) {
        Preferences.putString(AppState.getInstance().preferencesName, "versionOfLastTermsOfService", version);
    }

    protected static String acceptedTermsVersion() {
        return Preferences.getString(AppState.getInstance().preferencesName, "versionOfLastTermsOfService");
    }

    protected TPMainActivity launch() {
        controller = Robolectric.buildActivity(TPMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        return controller.get();
    }

    /** Starts as a guest who accepted the current terms, and waits for the library. */
    protected TPMainActivity launchToLibrary() {
        acceptedTerms("2");
        TPMainActivity activity = launch();
        assertTrue("library shown", settle(() -> activity.rootFragment instanceof DefaultFragment
                && activity.homeFragment != null && Node.nodeWithIdentifier("cat-buttons") != null, 20000));
        return activity;
    }

    /** A deep link of this app, as the system hands it to the running activity. */
    protected void openLink(String pathAndQuery) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.deeplinks.example/mobl/" + pathAndQuery)));
        idle();
    }

    /** The guest opens the members-only category; the sign-in alert's Sign in opens the sign-in screen. */
    protected AuthenticationFragment openSignIn(TPMainActivity activity) {
        // What a tap on its row does
        ((LibraryFragment) activity.homeFragment).openItem(Node.nodeWithIdentifier("cat-buttons"));
        tapDialog("Sign in");
        assertTrue("sign-in screen", settle(() -> signInScreen(activity) != null
                && signInScreen(activity).entryContainer != null, 5000));
        return signInScreen(activity);
    }

    /** Taps the library's menu button, which fills and opens the drawer. */
    protected static void openDrawer(TPMainActivity activity) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("menu button", !found.isEmpty());
        clickable(found.get(0)).performClick();
        idle();
    }

    protected static AuthenticationFragment signInScreen(TPMainActivity activity) {
        if (activity.rootFragment instanceof AuthenticationFragment) return (AuthenticationFragment) activity.rootFragment;
        Object shown = activity.rootFragment == null ? null : activity.rootFragment.presentedFragment;
        return shown instanceof AuthenticationFragment ? (AuthenticationFragment) shown : null;
    }

    /** E-mail and password on the sign-in screen; returns once the answer is handled. */
    protected static void signInWithPassword(AuthenticationFragment screen, String email, String password) {
        screen.switchToPuaButton.performClick();
        idle();
        screen.puaEmailField.setText(email);
        screen.passwordField.setText(password);
        screen.logMeInButton.performClick();
    }

    protected TPMainActivity launchSignedIn(String email, String password) {
        TPMainActivity activity = launchToLibrary();
        signInWithPassword(openSignIn(activity), email, password);
        assertTrue("signed in", settle(() -> email.equals(user().email) && signInScreen(activity) == null, 10000));
        return activity;
    }

    protected static UserProfile user() {
        return ActionContext.getInstance().session;
    }

    /** The last mail the server sent to this address, matched against a pattern's first group. */
    protected static String mailed(String to, String regex) {
        String found = null;
        Pattern pattern = Pattern.compile(regex);
        for (String line : server.mail.toArray(new String[0])) {
            Matcher m = pattern.matcher(line);
            if (line.startsWith("MAIL to " + to + ":") && m.find()) found = m.group(1);
        }
        return found;
    }

    /** The last request body the server got on this path. */
    protected static String lastReceived(String path) {
        java.util.List<String> bodies = server.received.get(path);
        return bodies == null || bodies.isEmpty() ? "" : bodies.get(bodies.size() - 1);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on screen, or null. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    protected static boolean dialogShows(String text) {
        return dialog() != null && texts(dialog().getWindow().getDecorView()).contains(text);
    }

    /** Taps the button of the dialog on screen that reads this label. */
    protected static void tapDialog(String label) {
        assertTrue("dialog with " + label, settle(() -> dialog() != null && findButton(dialog().getWindow().getDecorView(), label) != null, 5000));
        findButton(dialog().getWindow().getDecorView(), label).performClick();
    }

    /** Taps the view showing this text, or the nearest parent that takes clicks. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("on screen: " + text, view != null);
        clickable(view).performClick();
        idle();
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    protected static View find(View view, String text) {
        return find(view, text, TextView.class);
    }

    private static Button findButton(View view, String label) {
        return (Button) find(view, label, Button.class);
    }

    private static View find(View view, String text, Class<?> type) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view) && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
