package coroutine.dispatch;

import coroutine.context.Continuation;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A continuation handed to a dispatcher; STATE holds its reusable state (null or CLAIMED).
 */
public abstract class InterceptedContinuation implements Continuation {
    public static final AtomicReferenceFieldUpdater STATE =
            AtomicReferenceFieldUpdater.newUpdater(InterceptedContinuation.class, Object.class, "state");

    public volatile Object state;
}
