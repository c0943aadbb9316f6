package androidx.fragment.app;

import android.content.Context;

/**
 * Package access to a FragmentManager's parent fragment and host context, for the app's copy of
 * the fragment lifecycle-callbacks dispatcher (app.view.DispatchHandler kind 11).
 */
public final class FragmentManagerInternals {
    private FragmentManagerInternals() {
    }

    public static Fragment parent(FragmentManager manager) {
        return manager.getParent();
    }

    public static Context context(FragmentManager manager) {
        return manager.getHost().getContext();
    }
}
