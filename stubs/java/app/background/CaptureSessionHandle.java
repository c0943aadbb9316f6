package app.background;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import capture.TaggedCallbackStore;

/**
 * Stand-in for CameraX SynchronizedCaptureSessionBaseImpl (CameraX is not served): a capture
 * session kept in its repository (store), reporting to callback.
 */
public class CaptureSessionHandle {
    public final Object lock = new Object();
    public final TaggedCallbackStore store;
    public final SessionStateCallback callback;
    public CallbackToFutureAdapter.Completer completer;

    public CaptureSessionHandle(TaggedCallbackStore store, SessionStateCallback callback) {
        this.store = store;
        this.callback = callback;
    }
}
