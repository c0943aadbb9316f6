package app.camera.impl;

import java.util.LinkedHashSet;

import app.camera.StandInCamera;

/**
 * Stand-in for CameraX LensFacingCameraFilter (CameraX is not served): keeps the cameras facing
 * lensFacing (0 front, 1 back).
 */
public final class LensFacingOption {
    public int lensFacing;

    public LinkedHashSet<StandInCamera> filter(LinkedHashSet<StandInCamera> cameras) {
        LinkedHashSet<StandInCamera> result = new LinkedHashSet<>();
        for (StandInCamera camera : cameras) {
            if (camera.lensFacing == lensFacing) {
                result.add(camera);
            }
        }
        return result;
    }
}
