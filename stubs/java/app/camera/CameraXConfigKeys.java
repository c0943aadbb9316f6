package app.camera;

import cameracore.Option;

/**
 * Stand-in for CameraXConfig options (CameraX is not served).
 */
public final class CameraXConfigKeys {
    public static final Option levelOption = new Option(Integer.class, null, "camerax.core.appConfig.minimumLoggingLevel");

    private CameraXConfigKeys() {
    }
}
