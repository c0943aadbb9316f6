package cameracore;

import app.camera.impl.OptionsBundle;

/**
 * Stand-in for CameraX OptionsBundle.from (CameraX is not served): freezes options.
 */
public final class OptionsMerger {
    private OptionsMerger() {
    }

    public static OptionsBundle merge(OptionsBundle options) {
        return OptionsBundle.g(options);
    }
}
