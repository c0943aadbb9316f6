package app.background;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.view.DispatchHandler;
import support.CallbackHolder;

/**
 * Stand-in for CameraX Camera2CameraInfoImpl (CameraX is not served): capture callbacks wait in
 * pending until the camera control (binding) is linked; dispatcher holds the camera-state
 * observers (secondary: observer to SessionEntry), rotation the lens facing (0 front).
 */
public final class PendingCapture implements CallbackHolder {
    public final Object lock = new Object();
    public Binding binding;
    public List pending;
    public final DispatchHandler dispatcher;
    public final AtomicReference<Integer> rotation;

    public PendingCapture(DispatchHandler dispatcher, int lensFacing) {
        this.dispatcher = dispatcher;
        this.rotation = new AtomicReference<>(lensFacing);
    }
}
