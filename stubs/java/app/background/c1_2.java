package app.background;

import android.hardware.camera2.TotalCaptureResult;

import app.camera.util.Camera2RequestConfig;

/**
 * Stand-in for CameraX ZoomControl.ZoomImpl under its R8 name (CameraX is not served):
 * a onCaptureResult, c min zoom, g max zoom, h resetZoom, i addRequestOption.
 */
public interface c1_2 {
    void a(TotalCaptureResult result);

    float c();

    float g();

    void h();

    void i(Camera2RequestConfig requestConfig);
}
