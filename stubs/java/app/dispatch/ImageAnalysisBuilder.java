package app.dispatch;

import app.camera.ImageAnalysis;
import app.camera.impl.MutableOptionsBundle;
import app.camera.impl.OptionsBundle;
import cameraconfig.TargetOptions;

/**
 * Stand-in for CameraX ImageAnalysis.Builder (CameraX is not served); the kind is R8's merge
 * tag (6 = image analysis).
 */
public final class ImageAnalysisBuilder {
    public final int kind;
    public final Object config = MutableOptionsBundle.create();

    public ImageAnalysisBuilder(int kind) {
        this.kind = kind;
        ((MutableOptionsBundle) config).insertOption(TargetOptions.TARGET_CLASS, ImageAnalysis.class);
    }

    public OptionsBundle build() {
        return OptionsBundle.g((OptionsBundle) config);
    }
}
