package h;

import android.view.MenuItem;

/** MenuBuilder.Callback under its R8 name: n = onMenuItemSelected, m = onMenuModeChange. */
public interface n_2 {
    boolean n(p_2 menu, MenuItem item);

    void m(p_2 menu);
}
