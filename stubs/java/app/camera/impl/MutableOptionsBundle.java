package app.camera.impl;

import cameracore.Option;

import java.util.TreeMap;

/**
 * Stand-in for CameraX MutableOptionsBundle (CameraX is not served); l(option, value) =
 * insertOption (R8 name).
 */
public class MutableOptionsBundle extends OptionsBundle {
    protected MutableOptionsBundle(TreeMap<Option, Object> options) {
        super(options);
    }

    public static MutableOptionsBundle create() {
        return new MutableOptionsBundle(new TreeMap<>());
    }

    public void insertOption(Option option, Object value) {
        options.put(option, value);
    }

    public void l(Option option, Object value) {
        insertOption(option, value);
    }
}
