package maps.api;

import android.content.Context;

import binder.BinderProxy;

import maps.remote.MapEngine;
import maputil.CameraUpdates;

/**
 * Stand-in for MapsInitializer: hands the camera factory of the maps stand-in to CameraUpdates.
 */
public final class MapsSetup {
    private MapsSetup() {
    }

    public static synchronized int init(Context context) {
        if (CameraUpdates.factoryProxy == null) {
            CameraUpdates.factoryProxy = new BinderProxy(MapEngine.get().cameraFactory,
                    "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
        }
        return 0;
    }
}
