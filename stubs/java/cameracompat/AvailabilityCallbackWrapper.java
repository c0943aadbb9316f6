/*
 * Unlike the CameraX wrapper, this stub has no setDisabled() and does not forward
 * camera-access-priority changes.
 */
package cameracompat;

import android.hardware.camera2.CameraManager;

import java.util.concurrent.Executor;

import cameracore.AvailabilityListener;

/**
 * Stand-in for CameraManagerCompat's AvailabilityCallbackExecutorWrapper (CameraX is not served):
 * forwards availability to listener on executor until disabled.
 */
public final class AvailabilityCallbackWrapper extends CameraManager.AvailabilityCallback {
    public final Object lock = new Object();
    public boolean disabled;
    public final Executor executor;
    public final AvailabilityListener listener;

    public AvailabilityCallbackWrapper(Executor executor, AvailabilityListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        synchronized (lock) {
            if (!disabled) {
                executor.execute(() -> listener.onCameraAvailable(cameraId));
            }
        }
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        synchronized (lock) {
            if (!disabled) {
                executor.execute(() -> listener.onCameraUnavailable(cameraId));
            }
        }
    }
}
