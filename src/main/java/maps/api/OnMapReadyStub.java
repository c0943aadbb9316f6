/*
 * Binder stub that keeps a map-ready listener and gives its base class the map-ready callback
 * descriptor and 2.
 */
package maps.api;

import maps.remote.MapReadyCallbackBase;

public final class OnMapReadyStub extends MapReadyCallbackBase {

    public final OnMapReadyListener callback;

    public OnMapReadyStub(OnMapReadyListener callback) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 2);
        this.callback = callback;
    }
}
