package camerabase;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.HashSet;

/**
 * Stand-in for a CameraX set of pending requests whose completer is set once the last one ends
 * (TaskDispatcher 12; CameraX is not served).
 */
public final class HttpCall {
    public final Object lock = new Object();
    public final Object entries = new HashSet();
    public CallbackToFutureAdapter.Completer completer;
    public Object pending;
}
