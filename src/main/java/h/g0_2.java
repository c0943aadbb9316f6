/*
 * A thin subclass whose constructor only forwards the context and support menu to MenuWrapperICS.
 */
package h;

import android.content.Context;

import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenu;

/** MenuWrapperICS under its R8 name. */
public class g0_2 extends MenuWrapperICS {
    public g0_2(Context context, SupportMenu menu) {
        super(context, menu);
    }
}
