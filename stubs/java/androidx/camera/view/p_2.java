package androidx.camera.view;

import java.util.concurrent.atomic.AtomicReference;

import app.dialog.DispatchAction;
import app.listenable.FutureResult;
import camera.PreviewSurfaceRequest;

/**
 * Stand-in for CameraX TextureViewImplementation under its R8 name (CameraX is not served):
 * f surface-release future, g current surface request, j next-frame completer, k pending
 * not-in-use action.
 */
public final class p_2 {
    public FutureResult f;
    public PreviewSurfaceRequest g;
    public final AtomicReference j = new AtomicReference();
    public DispatchAction k;
}
