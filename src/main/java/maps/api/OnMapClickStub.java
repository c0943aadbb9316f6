/*
 * Binder stub that keeps a MapFragmentHolder as its listener and gives its base class the
 * map-click interface descriptor and 2.
 */
package maps.api;

import app.locations.MapFragmentHolder;

import maps.remote.MapClickListenerBase;

public final class OnMapClickStub extends MapClickListenerBase {
    public final MapFragmentHolder listener;

    public OnMapClickStub(MapFragmentHolder listener) {
        super("com.google.android.gms.maps.internal.IOnMapClickListener", 2);
        this.listener = listener;
    }
}
