/*
 * A continuation for restricted suspension: its context is always the empty context, and the
 * constructor rejects a completion running in any other context.
 */
package app.coroutine;

import coroutine.context.Continuation;
import coroutine.context.CoroutineContext;
import coroutine.context.EmptyContext;

public abstract class RestrictedContinuation extends BaseContinuation {
    @Override
    public final CoroutineContext getContext() {
        return EmptyContext.instance;
    }

    public RestrictedContinuation(Continuation continuation) {
        super(continuation);
        // A null completion is accepted.
        if (continuation != null && continuation.getContext() != EmptyContext.instance) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }
}
