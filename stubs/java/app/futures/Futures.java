package app.futures;

import java.util.concurrent.Executor;

import app.listenable.FutureResult;
import futures.AsyncTransform;
import futures.ProviderFuture;

/**
 * Stand-in for CameraX Futures.transform (CameraX is not served).
 */
public final class Futures {
    private Futures() {
    }

    /**
     * Takes an async function, as CameraX's transformAsync does.
     */
    public static ProviderFuture transform(FutureResult input, AsyncTransform function, Executor executor) {
        return new ProviderFuture(input, function, executor);
    }
}
