package g;

import android.content.Context;

import androidx.appcompat.view.SupportActionModeWrapper;

/** SupportActionModeWrapper under its R8 name; b is the wrapped support action mode. */
public class g_2 extends SupportActionModeWrapper {
    public final b_2 b;

    public g_2(Context context, b_2 mode) {
        super(context, mode);
        this.b = mode;
    }
}
