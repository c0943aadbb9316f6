/*
 * Produces the bundle that a SavedStateRegistry stores for one key. The AppCompatActivity
 * constructor selects mode 0, which always saves an empty bundle. The registry constructor selects
 * mode 1: it starts an empty insertion-ordered set, registers itself under
 * "androidx.savedstate.Restarter", and later saves that set's contents as the "classes_to_restore"
 * string list.
 */
package app.dispatch;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.s2_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import androidx.appcompat.app.AppCompatActivity;
import androidx.savedstate.SavedStateRegistry;

/**
 * Supplies saved state: an empty bundle for an {@link AppCompatActivity} (mode 0), or the
 * classes to restore that are registered for restarting (mode 1).
 */
public final class StateBundleProvider implements SavedStateRegistry.SavedStateProvider {
    public final int mode;
    public final Object data;

    public StateBundleProvider(SavedStateRegistry registry) {
        mode = 1;
        s2_2.f(registry, "registry");
        // A LinkedHashSet keeps one entry per class name and preserves insertion order, so the
        // saved list keeps the order in which names were added.
        data = new LinkedHashSet();
        // Registration takes place in the constructor, so saveState can be called as soon as the
        // object exists.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    public StateBundleProvider(AppCompatActivity data) {
        mode = 0;
        this.data = data;
    }

    @Override
    public final Bundle saveState() {
        int mode = this.mode;
        Object data = this.data;
        switch (mode) {
            case 0:
                // Mode 0 saves nothing: after touching the delegate, it returns a new, empty
                // Bundle.
                Bundle bundle = new Bundle();
                ((AppCompatActivity) data).getDelegate().getClass();
                return bundle;
            default:
                Bundle restoreBundle = new Bundle();
                // The set is copied into an ArrayList, because putStringArrayList requires a list.
                restoreBundle.putStringArrayList("classes_to_restore", new ArrayList((Set) data));
                return restoreBundle;
        }
    }
}
