/*
 * A shared placeholder continuation: reading its context or resuming it throws
 * IllegalStateException, so a late resume after completion fails loudly instead of running code.
 */
package app.coroutine;

import coroutine.context.Continuation;
import coroutine.context.CoroutineContext;

/**
 * Marks a continuation whose intercepted continuation has been released.
 */
public final class FinishedContinuation implements Continuation {
    public static final FinishedContinuation INSTANCE = new FinishedContinuation();

    @Override
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
