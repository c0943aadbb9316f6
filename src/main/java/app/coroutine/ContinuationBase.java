/*
 * A continuation base that carries its own coroutine context and an intercepted continuation.
 * releaseIntercepted waits until an intercepted continuation is no longer marked CLAIMED, then
 * records that this continuation is finished.
 */
package app.coroutine;

import com.google.android.gms.internal.play_billing.s2_2;

import coroutine.context.ContextElement;
import coroutine.context.Continuation;
import coroutine.context.CoroutineContext;
import coroutine.context.DefaultKey;
import coroutine.context.KeyedElement;
import coroutine.dispatch.DispatchMarkers;
import coroutine.dispatch.InterceptedContinuation;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ContinuationBase extends BaseContinuation {
    public final CoroutineContext context;
    /**
     * Transient, so Java serialization leaves it out; after releaseIntercepted it holds
     * FinishedContinuation.INSTANCE.
     */
    public transient Continuation intercepted;

    public ContinuationBase(Continuation completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    @Override
    public final CoroutineContext getContext() {
        CoroutineContext coroutineContext = this.context;
        s2_2.c(coroutineContext);
        return coroutineContext;
    }

    @Override
    public final void releaseIntercepted() {
        Continuation continuation = this.intercepted;
        // Nothing is waited on when no interception happened or the continuation intercepted
        // itself.
        if (!(continuation == null || continuation == this)) {
            CoroutineContext coroutineContext = this.context;
            s2_2.c(coroutineContext);
            ContextElement element = coroutineContext.minusKey(DefaultKey.instance);
            s2_2.c(element);
            KeyedElement interceptor = (KeyedElement) element;
            InterceptedContinuation dispatched = (InterceptedContinuation) continuation;
            // The loop below busy-waits on the atomic state field without sleeping, so it ends
            // only when another thread moves the state off CLAIMED.
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = InterceptedContinuation.STATE;
            // Wait while the continuation is still claimed
            do {
            } while (atomicReferenceFieldUpdater.get(dispatched) == DispatchMarkers.CLAIMED);
            atomicReferenceFieldUpdater.get(dispatched);
        }
        this.intercepted = FinishedContinuation.INSTANCE;
    }
}
