package app.dispatch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.j0_2;

import app.util.ActionBarHost;

/**
 * The app's activity base: AppCompatActivity with the R8 members its subclasses call. Q is the
 * fragment controller (g = getSupportFragmentManager) and m() the support action bar.
 */
public class BaseActivity extends AppCompatActivity {
    public final FragmentController Q = new FragmentController();
    private ActionBarDelegate actionBar;

    /** getSupportActionBar; null when the theme has none. */
    public ActionBarHost m() {
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return null;
        }
        if (actionBar == null || actionBar.bar != bar) {
            actionBar = new ActionBarDelegate(bar);
        }
        return actionBar;
    }

    public final class FragmentController {
        public j0_2 g() {
            return new j0_2(getSupportFragmentManager());
        }
    }
}
