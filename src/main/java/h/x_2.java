/*
 * Adds nothing of its own; the constructor passes the context and support menu item to
 * MenuItemWrapperICS.
 */
package h;

import android.content.Context;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenuItem;

/** MenuItemWrapperICS under its R8 name. */
public class x_2 extends MenuItemWrapperICS {
    public x_2(Context context, SupportMenuItem item) {
        super(context, item);
    }
}
