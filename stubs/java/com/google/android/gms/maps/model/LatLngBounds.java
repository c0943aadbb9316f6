/*
 * Holds the two corners, checks their latitudes and finds the centre across the antimeridian as
 * the real class does.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Maps' LatLngBounds: the south-west and north-east corners.
 */
public final class LatLngBounds implements Parcelable {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double east = northeast.longitude;
        double west = southwest.longitude;
        double longitude = west <= east ? (east + west) / 2.0d : (east + 360.0d + west) / 2.0d;
        return new LatLng((southwest.latitude + northeast.latitude) / 2.0d, longitude);
    }

    public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds>() {
        @Override
        public LatLngBounds createFromParcel(Parcel in) {
            return new LatLngBounds(LatLng.CREATOR.createFromParcel(in), LatLng.CREATOR.createFromParcel(in));
        }

        @Override
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two corners as LatLng's bare doubles, not the real SafeParcelable form.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        southwest.writeToParcel(out, flags);
        northeast.writeToParcel(out, flags);
    }
}
