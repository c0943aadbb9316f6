package app.dispatch;

import contextaware.ContextReadyListener;

public final class AppCompatStateRegistrar implements ContextReadyListener {
    public final Asset activity;

    public AppCompatStateRegistrar(Asset asset) {
        this.activity = asset;
    }

    @Override
    public final void onContextReady() {
        Asset asset = this.activity;
        CompatDelegate delegate = asset.getDelegate();
        // The delegate is prepared before it receives the state restored under
        // "androidx:appcompat".
        delegate.prepare();
        delegate.onCreate(asset.savedStateController.registry.consumeRestoredState("androidx:appcompat"));
    }
}
