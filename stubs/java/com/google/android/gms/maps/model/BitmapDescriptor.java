package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker icon: a drawable resource id.
 */
public final class BitmapDescriptor {
    public final int resourceId;

    public BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
