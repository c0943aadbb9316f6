package app.camera.impl;

/**
 * Stand-in for CameraX PreviewConfig (CameraX is not served): the preview's options.
 */
public final class PreviewConfig implements ImageOutputConfig {
    public final OptionsBundle config;

    public PreviewConfig(OptionsBundle config) {
        this.config = config;
    }
}
