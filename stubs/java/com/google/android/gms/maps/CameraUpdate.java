package com.google.android.gms.maps;

import dynamic.ObjectWrapper;

/**
 * Stand-in for a camera move, as the maps stand-in's camera factory made it.
 */
public final class CameraUpdate {
    public final ObjectWrapper wrapper;

    public CameraUpdate(ObjectWrapper wrapper) {
        if (wrapper == null) {
            throw new NullPointerException("null reference");
        }
        this.wrapper = wrapper;
    }
}
