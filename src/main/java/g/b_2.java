package g;

import androidx.appcompat.view.ActionMode;

/** appcompat's ActionMode under its R8 name. */
public abstract class b_2 extends ActionMode {
}
