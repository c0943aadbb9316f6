package cameracore;

import app.camera.impl.OptionsBundle;

/**
 * Stand-in for a CameraX configuration built from merged options (CameraX is not served).
 */
public final class BuilderImpl implements Builder {
    public final OptionsBundle config;

    public BuilderImpl(OptionsBundle config) {
        this.config = config;
    }

    @Override
    public OptionsBundle getConfig() {
        return config;
    }
}
