/*
 * Clamps, wraps, compares and prints coordinates as Google Maps' LatLng does, but its parcel form
 * differs.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Maps' LatLng: latitude clamped to [-90, 90], longitude wrapped to
 * [-180, 180). D and E are the R8 names of latitude and longitude.
 */
public final class LatLng implements Parcelable {
    public final double latitude;
    public final double longitude;
    public final double D;
    public final double E;

    public LatLng(double latitude, double longitude) {
        this.longitude = -180.0d <= longitude && longitude < 180.0d ? longitude : ((longitude - 180.0d) % 360.0d + 360.0d) % 360.0d - 180.0d;
        this.latitude = Math.max(-90.0d, Math.min(90.0d, latitude));
        this.D = this.latitude;
        this.E = this.longitude;
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two bare doubles, latitude then longitude, which createFromParcel reads back in that
     * order; the real class writes a SafeParcelable header with numbered fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLng && Double.doubleToLongBits(latitude) == Double.doubleToLongBits(((LatLng) other).latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(((LatLng) other).longitude);
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
