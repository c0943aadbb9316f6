package library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.dispatch.ActionContext;
import app.session.AppState;
import app.user.UserProfile;
import support.AppTest;
import util.Preferences;

/**
 * The library screen of TPMainActivity for a signed-in user. The app keeps its library, session
 * and trackers in static singletons; they are dropped before each test so every test starts
 * from an empty app, as a fresh process would.
 */
public abstract class LibraryTestBase extends AppTest {

    @Before
    public void freshProcess() throws Exception {
        dropStatics();
    }

    /** What a fresh process would hold: the app's singletons dropped, its session started again. */
    public static void dropStatics() throws Exception {
        for (String[] f : new String[][]{
                {"app.session.AppState", "instance"},
                {"app.dispatch.ActionContext", "instance"},
                {"com.zalnolin.touchpoint.model.LibraryManager", "instance"},
                {"app.shared.util.NotificationParams", "instance"},
                {"com.zalnolin.touchpoint.model.Node", "nodes"},
                {"com.zalnolin.touchpoint.model.Bookmark", "bookmarks"},
                {"androidx.activity.result.c_2", "completionTracker"},
                {"androidx.activity.result.c_2", "defaultCenter"},
                {"touchpoint.actions.SessionInitializer", "instance"},
                {"billing.BillingManager", "defaultInstance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // FileProvider keeps the roots it found under the first test's data folder
        Field roots = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map) roots.get(null)).clear();
        // The Application was created before the reset: start its session again.
        touchpoint.actions.SessionInitializer.instance = new touchpoint.actions.SessionResetAction(1);
        touchpoint.actions.SessionInitializer.getInstance().initSession();
    }

    /** Signs in as the server's sign-in answer does (BackgroundTask 12) and accepts the current terms. */
    protected static void signIn(String email, String identifier) {
        UserProfile user = ActionContext.getInstance().session;
        user.email = email;
        user.identifier = identifier;
        user.authMethod = "touchpoint";
        user.save();
        Preferences.putString(AppState.getInstance().preferencesName, "versionOfLastTermsOfService", "2");
    }

    protected ActivityController<TPMainActivity> controller;

    /** Starts TPMainActivity and waits until the library screen lists its root categories. */
    protected TPMainActivity launchLibrary() {
        controller = Robolectric.buildActivity(TPMainActivity.class).setup();
        TPMainActivity activity = controller.get();
        settle(() -> texts(root(activity)).contains("Home"), 20000);
        return activity;
    }

    /** Home, then Reading, then Guide (doc-pdf); waits for its document screen. */
    protected static void openGuide(TPMainActivity activity) {
        click(root(activity), "Home");
        settle(() -> find(root(activity), "Reading") != null, 5000);
        click(root(activity), "Reading");
        settle(() -> find(root(activity), "Guide") != null, 5000);
        click(root(activity), "Guide");
        settle(() -> activity.currentDocumentFragment != null && activity.currentDocumentFragment.document != null, 10000);
    }

    protected static View root(TPMainActivity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Clicks the visible text view showing the text, or the nearest clickable view around it. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (!target.isClickable()) target = view;
        target.performClick();
    }

    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
