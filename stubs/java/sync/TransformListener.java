package sync;

import app.camera.analysis.TransformInfo;

/**
 * Stand-in for CameraX Preview's transformation-info listener (CameraX is not served).
 */
public interface TransformListener {
    void updateTransformInfo(TransformInfo info);
}
