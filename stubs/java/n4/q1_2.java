package n4;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * R8 name of BitmapDescriptorFactory: b(resId) is fromResource.
 */
public final class q1_2 {
    private q1_2() {
    }

    public static BitmapDescriptor b(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
