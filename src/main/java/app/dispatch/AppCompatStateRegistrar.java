/*
 * Connects an activity's AppCompat delegate to its saved state when a context becomes available.
 * It installs the delegate's view factory and then hands the delegate whatever state was saved
 * under the "androidx:appcompat" key.
 */
package app.dispatch;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public final class AppCompatStateRegistrar implements OnContextAvailableListener {
    public final AppCompatActivity activity;

    public AppCompatStateRegistrar(AppCompatActivity asset) {
        this.activity = asset;
    }

    @Override
    public final void onContextAvailable(Context context) {
        AppCompatActivity asset = this.activity;
        AppCompatDelegate delegate = asset.getDelegate();
        delegate.installViewFactory();
        delegate.onCreate(asset.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
    }
}
