package g;

import android.view.MenuItem;

/**
 * appcompat's ActionMode.Callback under its R8 name: e = onCreateActionMode, b =
 * onPrepareActionMode, k = onActionItemClicked, d = onDestroyActionMode.
 */
public interface a_2 {
    boolean e(b_2 mode, h.p_2 menu);

    boolean b(b_2 mode, h.p_2 menu);

    boolean k(b_2 mode, MenuItem item);

    void d(b_2 mode);
}
