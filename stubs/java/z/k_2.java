package z;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Stand-in for CameraX ListFuture under its R8 name (CameraX is not served): I = the completer of
 * the combined future.
 */
public final class k_2 {
    public CallbackToFutureAdapter.Completer I;
}
