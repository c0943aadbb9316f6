package androidx.camera.view;

import android.view.SurfaceView;

/**
 * Stand-in for CameraX SurfaceViewImplementation under its R8 name (CameraX is not served):
 * d the SurfaceView, e its surface-request callback.
 */
public final class n_2 {
    public final SurfaceView d;
    public final m_2 e = new m_2(this);

    public n_2(SurfaceView view) {
        this.d = view;
    }
}
