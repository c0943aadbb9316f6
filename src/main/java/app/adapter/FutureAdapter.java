/*
 * Turns a resolver into a FutureResult: CallbackToFutureAdapter builds the ListenableFuture and
 * hands the resolver its completer, and the anonymous FutureResult forwards every call to that
 * future, holding no state of its own.
 */
package app.adapter;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.listenable.FutureResult;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Hands on to androidx CallbackToFutureAdapter: the resolver gets a completer, the caller the future.
 */
public final class FutureAdapter {
    private FutureAdapter() {
    }

    public static FutureResult getFuture(CallbackToFutureAdapter.Resolver resolver) {
        // The resolver runs inside this call; the future completes when it sets, fails or cancels
        // through the completer, and cancelling the returned result reaches the completer's
        // cancellation listeners.
        ListenableFuture future = CallbackToFutureAdapter.getFuture(resolver);
        return new FutureResult() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                future.addListener(listener, executor);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return future.cancel(mayInterruptIfRunning);
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }

            @Override
            public boolean isDone() {
                return future.isDone();
            }

            @Override
            public Object get() throws InterruptedException, ExecutionException {
                // Blocks until the completer finishes the future; a failure set there surfaces as
                // ExecutionException.
                return future.get();
            }

            @Override
            public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return future.get(timeout, unit);
            }
        };
    }
}
