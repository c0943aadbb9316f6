package camera;

import java.util.TreeMap;

import app.camera.impl.OptionsBundle;

/**
 * Stand-in for CameraXConfig (CameraX is not served): the options CameraX starts with.
 */
public class CameraConfig extends OptionsBundle {
    public CameraConfig() {
        super(new TreeMap<>());
    }
}
