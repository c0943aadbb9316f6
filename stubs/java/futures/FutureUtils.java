/*
 * Adapts listenable futures into completer-backed results: immediate completes at once, and
 * propagate copies an outcome.
 */
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import app.adapter.FutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;
import app.listenable.FutureResult;

/**
 * Stand-in for CameraX Futures (CameraX is not served).
 */
public final class FutureUtils {
    private FutureUtils() {
    }

    public static FutureResult immediate(Object value) {
        return FutureAdapter.getFuture(completer -> {
            completer.set(value);
            return "immediateFuture";
        });
    }

    /** Completes completer with future's outcome; cancelling completer cancels future if asked. */
    public static void propagate(boolean propagateCancel, ListenableFuture future, CallbackToFutureAdapter.Completer completer, Executor executor) {
        future.addListener(() -> {
            if (future.isCancelled()) {
                completer.setCancelled();
                return;
            }
            try {
                completer.set(future.get());
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (Throwable e) {
                completer.setException(e);
            }
        }, executor);
        if (propagateCancel) {
            completer.addCancellationListener(() -> future.cancel(true), directExecutor());
        }
    }

    private static Executor directExecutor() {
        return Runnable::run;
    }
}
