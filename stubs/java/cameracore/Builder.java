package cameracore;

import app.camera.impl.OptionsBundle;

/**
 * Stand-in for a built CameraX use-case configuration (CameraX is not served).
 */
public interface Builder {
    OptionsBundle getConfig();
}
