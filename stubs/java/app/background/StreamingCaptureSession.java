package app.background;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.adapter.FutureAdapter;
import app.listenable.FutureResult;
import capture.TaggedCallbackStore;
import executors.CameraExecutors;

/**
 * Stand-in for CameraX SynchronizedCaptureSessionImpl (CameraX is not served): a capture session
 * that waits for its surfaces and for streaming to start (PendingFutureDescriber, SessionTimeoutStep).
 */
public class StreamingCaptureSession extends CaptureSessionHandle {
    public CallbackToFutureAdapter.Completer startStreamingCompleter;
    public CallbackToFutureAdapter.Completer closingSurfaceCompleter;

    public StreamingCaptureSession(TaggedCallbackStore store, SessionStateCallback callback) {
        super(store, callback);
    }

    /** The surfaces' results in order (null for a failed one), or a TimeoutException after timeoutMillis. */
    public static FutureResult awaitSurfaces(StreamingCaptureSession session, List futures, long timeoutMillis) {
        return FutureAdapter.getFuture(completer -> {
            CameraExecutors.ioExecutor().execute(() -> {
                long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
                List results = new ArrayList();
                try {
                    for (Object future : futures) {
                        long left = Math.max(0, deadline - System.nanoTime());
                        try {
                            // A cancelled future's CancellationException is not caught, so the
                            // result is never set; CameraX gives null for it, as for a failed one.
                            results.add(((ListenableFuture) future).get(left, TimeUnit.NANOSECONDS));
                        } catch (ExecutionException e) {
                            results.add(null);
                        }
                    }
                    completer.set(results);
                } catch (TimeoutException e) {
                    // CameraX also cancels the unfinished futures on timeout; this stub leaves
                    // them running.
                    completer.setException(new TimeoutException("Cannot complete surfaceList within " + timeoutMillis));
                } catch (InterruptedException e) {
                    completer.setException(e);
                }
            });
            return "surfaceList[session=" + session + "]";
        });
    }
}
