package app.camera;

import java.util.LinkedHashSet;

import app.camera.impl.LensFacingOption;

/**
 * Stand-in for CameraX CameraSelector (CameraX is not served). a = the filters, b = filter
 * (R8 names): the cameras every filter keeps; IllegalArgumentException when none is left.
 */
public final class CameraSelector {
    public LinkedHashSet a = new LinkedHashSet();

    public LinkedHashSet<StandInCamera> b(LinkedHashSet<StandInCamera> cameras) {
        LinkedHashSet<StandInCamera> result = new LinkedHashSet<>(cameras);
        for (Object filter : a) {
            result = ((LensFacingOption) filter).filter(result);
        }
        if (result.isEmpty()) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        return result;
    }

    public StandInCamera select(LinkedHashSet<StandInCamera> cameras) {
        return b(cameras).iterator().next();
    }
}
