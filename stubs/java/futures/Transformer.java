package futures;

import android.hardware.camera2.CameraAccessException;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Stand-in for a CameraX future resolver (CameraX is not served): awaitCaptureSession =
 * attachCompleter.
 */
public interface Transformer extends CallbackToFutureAdapter.Resolver {
    String awaitCaptureSession(CallbackToFutureAdapter.Completer completer) throws CameraAccessException;

    @Override
    default Object attachCompleter(CallbackToFutureAdapter.Completer completer) throws Exception {
        return awaitCaptureSession(completer);
    }
}
