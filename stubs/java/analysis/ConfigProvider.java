package analysis;

import app.camera.impl.OptionsBundle;

/**
 * Stand-in for CameraX ReadableConfig (CameraX is not served).
 */
public interface ConfigProvider {
    OptionsBundle getConfig();
}
