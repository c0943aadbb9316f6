package androidx.camera.view;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.shared.util.NotificationParams;
import camerabase.ResultSink;
import support.CallbackHolder;

/**
 * Stand-in for PreviewStreamStateObserver's capture callback under its R8 name (CameraX is not
 * served): completes the wait for the first capture result.
 */
public final class c_2 extends ResultSink {
    public final CallbackToFutureAdapter.Completer completer;
    public final CallbackHolder cameraInfo;

    public c_2(CallbackToFutureAdapter.Completer completer, CallbackHolder cameraInfo) {
        this.completer = completer;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onCompleted(NotificationParams result) {
        completer.set(null);
    }
}
