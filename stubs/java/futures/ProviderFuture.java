/*
 * Runs the transform on the executor once the input completes, then mirrors its future.
 */
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.listenable.FutureResult;

/**
 * Stand-in for CameraX's chaining future (CameraX is not served): the future the transform makes
 * from the input's result, run on an executor.
 */
public final class ProviderFuture implements FutureResult {
    private final ListenableFuture result;

    public ProviderFuture(FutureResult input, AsyncTransform function, Executor executor) {
        result = CallbackToFutureAdapter.getFuture(completer -> {
            input.addListener(() -> {
                try {
                    // Passing false means cancelling this future leaves the transform's future
                    // running.
                    FutureUtils.propagate(false, function.apply(input.get()), completer, Runnable::run);
                } catch (ExecutionException e) {
                    completer.setException(e.getCause());
                } catch (Throwable e) {
                    completer.setException(e);
                }
            }, executor);
            return "transform";
        });
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        result.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return result.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return result.isCancelled();
    }

    @Override
    public boolean isDone() {
        return result.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return result.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return result.get(timeout, unit);
    }
}
