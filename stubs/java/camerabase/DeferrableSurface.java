/*
 * close() completes terminationFuture only when useCount is zero; unlike the CameraX class, this
 * stub has no methods that raise or lower useCount.
 */
package camerabase;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicInteger;

import app.adapter.FutureAdapter;
import app.listenable.FutureResult;

/**
 * Stand-in for CameraX DeferrableSurface (CameraX is not served): a use-count and a termination
 * future that completes once the surface is closed and no longer used.
 */
public class DeferrableSurface {
    public static final boolean debug = false;
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();

    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public CallbackToFutureAdapter.Completer terminationCompleter;
    public final FutureResult terminationFuture = FutureAdapter.getFuture(completer -> {
        synchronized (lock) {
            terminationCompleter = completer;
        }
        return "DeferrableSurface-termination(" + this + ")";
    });

    public void close() {
        CallbackToFutureAdapter.Completer completer = null;
        synchronized (lock) {
            if (!closed) {
                closed = true;
                if (useCount == 0) {
                    completer = terminationCompleter;
                    terminationCompleter = null;
                }
            }
        }
        if (completer != null) {
            completer.set(null);
        }
    }

    public void logCounts(String message, int active, int total) {
        app.logging.CameraLog.debug("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + active + "](" + this + "}", null);
    }
}
