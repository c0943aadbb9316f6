package q;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Stand-in for CameraX CameraCharacteristicsCompat under its R8 name (CameraX is not served):
 * a(key) = get.
 */
public final class l_2 {
    public final CameraCharacteristics characteristics;

    public l_2(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object a(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
