package androidx.appcompat.app;

import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Package access to AppCompatDelegateImpl's window and checkCloseActionMenu, for the app's copy of
 * its action-menu presenter callback (imaging.ProxyWrapper).
 */
public final class AppCompatDelegateInternals {
    private AppCompatDelegateInternals() {
    }

    public static Window window(Object delegate) {
        return ((AppCompatDelegateImpl) delegate).mWindow;
    }

    public static void checkCloseActionMenu(Object delegate, MenuBuilder menu) {
        ((AppCompatDelegateImpl) delegate).checkCloseActionMenu(menu);
    }
}
