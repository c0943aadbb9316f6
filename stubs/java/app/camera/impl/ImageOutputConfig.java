package app.camera.impl;

import android.util.Size;

import cameracore.Option;

/**
 * Stand-in for CameraX ImageOutputConfig options (CameraX is not served):
 * t = target resolution, r = target aspect ratio (R8 names).
 */
public interface ImageOutputConfig {
    Option t = new Option(Size.class, null, "camerax.core.imageOutput.targetResolution");
    Option r = new Option(Integer.class, null, "camerax.core.imageOutput.targetAspectRatio");
}
