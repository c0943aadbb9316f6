package cameracore;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;

import cameracompat.CameraAccessFailure;
import cameracompat.CameraManagerWrapper;
import core.CameraInitException;
import profiles.ProfileHelper;

/**
 * Stand-in for CameraX SupportedSurfaceCombination (CameraX is not served): the characteristics
 * of one camera the surface sizes are chosen from.
 */
public final class SurfaceCombinationTable {
    public final String cameraId;
    public final CameraCharacteristics characteristics;
    public final ProfileHelper profileHelper;

    public SurfaceCombinationTable(Context context, String cameraId, CameraManagerWrapper cameraManager, ProfileHelper profileHelper) throws CameraInitException {
        this.cameraId = cameraId;
        this.profileHelper = profileHelper;
        try {
            this.characteristics = cameraManager.impl.getCameraCharacteristics(cameraId);
        } catch (CameraAccessFailure e) {
            throw new CameraInitException(e);
        }
    }
}
