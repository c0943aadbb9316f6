package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Package access to ActionMenuView's menu-builder callback and item-click listener, for the app's
 * copy of its MenuBuilderCallback (imaging.ProxyWrapper).
 */
public final class ActionMenuViewInternals {
    private ActionMenuViewInternals() {
    }

    public static MenuBuilder.Callback menuBuilderCallback(ActionMenuView view) {
        return view.mMenuBuilderCallback;
    }

    public static ActionMenuView.OnMenuItemClickListener itemClickListener(ActionMenuView view) {
        return view.mOnMenuItemClickListener;
    }
}
