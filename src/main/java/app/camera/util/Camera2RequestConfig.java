package app.camera.util;

import android.hardware.camera2.CaptureRequest;

import java.util.UUID;

import app.camera.Preview;
import analysis.ConfigProvider;
import cameraconfig.TargetOptions;
import cameracore.Builder;
import cameracore.BuilderImpl;
import cameracore.BuilderProvider;
import app.camera.impl.OptionsBundle;
import app.camera.impl.MutableOptionsBundle;
import cameracore.Option;
import cameracore.OptionsMerger;

/**
 * Holds capture request options in a MutableConfig; only variant 1 also gets the target class and
 * target name defaults.
 */
public final class Camera2RequestConfig implements ConfigProvider, BuilderProvider {

    public int variant;
    public final MutableOptionsBundle config;

    public Camera2RequestConfig(int variant) {
        this.variant = variant;
        config = MutableOptionsBundle.create();
        // variant 1 also gets the target class and target name defaults
        if (variant == 1) {
            applyTargetOptions();
        }
    }

    /**
     * Always uses variant 1, so the given config is changed in place and throws if it already
     * names a target class other than CameraTarget.
     */
    public Camera2RequestConfig(MutableOptionsBundle config) {
        variant = 1;

        this.config = config;

        applyTargetOptions();
    }

    /**
     * Leaves the config with target class CameraTarget.class and a target name. A name already
     * present is kept. A missing one becomes the canonical class name, a hyphen and a random UUID,
     * so every generated name is distinct.
     */
    private void applyTargetOptions() {
        // This will throw IllegalArgumentException if the target class is set to something other
        // than CameraTarget.
        Class<?> targetClass = null;
        // retrieveOption throws IllegalArgumentException for an option that is absent, so that
        // exception is treated as unset.
        try {
            targetClass = (Class<?>) config.retrieveOption(TargetOptions.TARGET_CLASS);
        } catch (IllegalArgumentException e) {
            // option is not set
        }
        if (targetClass != null && !targetClass.equals(Preview.class)) {
            throw new IllegalArgumentException(
                    "Invalid target class configuration for "
                            + this
                            + ": "
                            + targetClass);
        }
        // Written even when already present, so the option always ends up as CameraTarget.class.
        config.insertOption(TargetOptions.TARGET_CLASS, Preview.class);

        // Checks for the existence of TARGET_NAME
        Object targetName = null;
        try {
            targetName = config.retrieveOption(TargetOptions.TARGET_NAME);
        } catch (IllegalArgumentException e) {
            // option is not set
        }
        if (targetName == null) {
            // Generates a target name if not found
            targetName = Preview.class.getCanonicalName() + "-" + UUID.randomUUID();
            config.insertOption(TargetOptions.TARGET_NAME, targetName);
        }
    }

    /** Sets the value of a capture request option. */
    public final void setOption(CaptureRequest.Key<?> key, Object value) {
        // Each key maps to the id "camera2.captureRequest.option." plus the key name, so
        // CONTROL_AE_MODE gives "camera2.captureRequest.option.android.control.aeMode". Values are
        // typed Object, so nothing checks them against the key type.
        Option option =
                new Option(
                        Object.class,
                        key,
                        "camera2.captureRequest.option." + key.getName());
        config.insertOption(option, value);
    }

    @Override
    public final OptionsBundle getConfig() {
        return this.config;
    }

    @Override
    public final Builder createBuilder() {
        return new BuilderImpl(OptionsMerger.merge(config));
    }
}
