/*
 * Declares the lifecycle events a capture session reports to its listener. These run from
 * configuration success or failure, through the ready, active and empty-queue states, to closing
 * and the preparation of each surface; subclasses implement every event.
 */
package app.background;

import android.view.Surface;

public abstract class SessionStateCallback {
    public abstract void onConfigured(CaptureSessionHandle captureSessionHandle);

    public abstract void onConfigureFailed(CaptureSessionHandle captureSessionHandle);

    public abstract void onReady(CaptureSessionHandle captureSessionHandle);

    public abstract void onActive(CaptureSessionHandle captureSessionHandle);

    public abstract void onCaptureQueueEmpty(CaptureSessionHandle captureSessionHandle);

    public abstract void onClosed(CaptureSessionHandle captureSessionHandle);

    public abstract void onSurfacePrepared(CaptureSessionHandle captureSessionHandle, Surface surface);
}
