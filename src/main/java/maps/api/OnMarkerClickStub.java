/*
 * Binder stub that keeps a MapFragmentHolder as its listener and gives its base class the
 * marker-click interface descriptor and 2.
 */
package maps.api;

import app.locations.MapFragmentHolder;

import maps.remote.MarkerClickListenerBase;

public final class OnMarkerClickStub extends MarkerClickListenerBase {

    public final MapFragmentHolder listener;

    public OnMarkerClickStub(MapFragmentHolder listener) {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 2);
        this.listener = listener;
    }
}
