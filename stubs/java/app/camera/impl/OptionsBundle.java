package app.camera.impl;

import cameracore.Option;

import java.util.TreeMap;

/**
 * Stand-in for CameraX OptionsBundle (CameraX is not served): c(option) = retrieveOption,
 * g(config) = from, a copy (R8 names).
 */
public class OptionsBundle {
    protected final TreeMap<Option, Object> options;

    protected OptionsBundle(TreeMap<Option, Object> options) {
        this.options = options;
    }

    public static OptionsBundle g(OptionsBundle config) {
        return new OptionsBundle(new TreeMap<>(config.options));
    }

    /** The option's value; IllegalArgumentException when the option is not set. */
    public Object retrieveOption(Option option) {
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return options.get(option);
    }

    public Object retrieveOption(Option option, Object defaultValue) {
        return options.containsKey(option) ? options.get(option) : defaultValue;
    }

    public Object c(Option option) {
        return retrieveOption(option);
    }
}
