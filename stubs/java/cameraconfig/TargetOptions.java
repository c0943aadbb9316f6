package cameraconfig;

import cameracore.Option;

/**
 * Stand-in for CameraX TargetConfig options (CameraX is not served).
 */
public final class TargetOptions {
    public static final Option TARGET_CLASS = new Option(Class.class, null, "camerax.core.target.class");
    public static final Option TARGET_NAME = new Option(String.class, null, "camerax.core.target.name");

    private TargetOptions() {
    }
}
