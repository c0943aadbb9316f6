package androidx.camera.view;

import android.util.Size;
import android.view.Surface;

import camera.PreviewSurfaceRequest;

/**
 * Stand-in for SurfaceViewImplementation.SurfaceRequestCallback under its R8 name (CameraX is not
 * served): a target size, b current request, d surface provided, e owner. a() cancels the request,
 * b() provides the holder's surface when its size matches.
 */
public final class m_2 {
    public Size a;
    public PreviewSurfaceRequest b;
    public boolean d;
    public final n_2 e;

    public m_2(n_2 owner) {
        this.e = owner;
    }

    public void a() {
        if (b != null) {
            b.willNotProvideSurface();
            b = null;
        }
    }

    public boolean b() {
        Surface surface = e.d.getHolder().getSurface();
        android.graphics.Rect frame = e.d.getHolder().getSurfaceFrame();
        if (d || b == null || a == null || surface == null || frame.width() != a.getWidth() || frame.height() != a.getHeight()) {
            return false;
        }
        b.b(surface, executors.CameraExecutors.directExecutor(), result -> { });
        d = true;
        return true;
    }
}
