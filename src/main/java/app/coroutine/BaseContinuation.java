/*
 * Runs a chain of suspend-function frames: each frame's invokeSuspend result is fed to its
 * completion, looping through frames of this type and handing off to the first other continuation.
 */
package app.coroutine;

import coroutine.context.Continuation;

import java.io.Serializable;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A suspend function's state machine: resuming runs invokeSuspend and passes its outcome up the
 * chain of completions (kotlin.coroutines.jvm.internal.BaseContinuationImpl).
 */
public abstract class BaseContinuation implements Continuation, Serializable {
    public final Continuation completion;

    public BaseContinuation(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    public void releaseIntercepted() {
    }

    @Override
    public final void resumeWith(Object result) {
        BaseContinuation current = this;
        // A loop rather than recursion keeps deep completion chains from growing the stack.
        while (true) {
            Continuation next = current.completion;
            Object outcome;
            try {
                outcome = current.invokeSuspend(result);
                // A suspended frame will be resumed later, so nothing is passed up now.
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return;
                }
            } catch (Throwable e) {
                // A thrown exception becomes a failure result, which the completion receives
                // instead of a value.
                outcome = ResultKt.createFailure(e);
            }
            current.releaseIntercepted();
            if (!(next instanceof BaseContinuation)) {
                next.resumeWith(outcome);
                return;
            }
            current = (BaseContinuation) next;
            result = outcome;
        }
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
