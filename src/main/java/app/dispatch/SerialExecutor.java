/*
 * Either serializes tasks or forwards them, depending on which constructor was used. In mode 0,
 * each submitted task is wrapped in a TaskDispatcher of kind 0 and queued; `active` marks the task
 * now running. When that wrapper finishes, it calls drainQueue to start the next task. In mode 1,
 * `lock`, `tasks` and `active` instead hold a cancellation state, a cancel target and a completer,
 * which are used only when the wrapped executor rejects a task.
 */
package app.dispatch;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import cancellation.CancellationState;
import tasks.Completer;
import executors.BaseExecutor;

/**
 * Mode 0 runs queued tasks one after another on the wrapped executor; mode 1 passes
 * tasks through and reports a rejected submission to the given task state.
 */
public final class SerialExecutor implements Executor {
    /**
     * 0 means a serial queue and 1 means pass-through. The constructor fixes the value, and it
     * decides how the three Object fields below are cast.
     */
    public final int mode;
    public final Executor executor;
    public final Object lock;
    public final Object tasks;
    /**
     * In mode 0, this holds the wrapper now handed to the executor, or null when the queue is
     * idle. In mode 1, it holds the completer that receives a rejection.
     */
    public Object active;

    public SerialExecutor(BaseExecutor baseExecutor) {
        this.mode = 0;
        this.lock = new Object();
        this.tasks = new ArrayDeque();
        this.executor = baseExecutor;
    }

    public SerialExecutor(Executor executor, CancellationState cancellationState, CancellationState cancelTarget, Completer completion) {
        this.mode = 1;
        this.executor = executor;
        this.lock = cancellationState;
        this.tasks = cancelTarget;
        this.active = completion;
    }

    /**
     * Polls the next wrapper and records it as active. When the queue is empty, active becomes
     * null, which lets the next execute call start draining again. Example: A and B are submitted;
     * A runs while B waits, and when A's wrapper finishes this picks B.
     */
    public final void drainQueue() {
        synchronized (this.lock) {
            Runnable runnable = (Runnable) ((Queue) this.tasks).poll();
            this.active = runnable;
            if (runnable != null) {
                this.executor.execute((Runnable) runnable);
            }
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                synchronized (this.lock) {
                    ((Queue) this.tasks).add(new TaskDispatcher(this, 0, runnable));
                    // drainQueue starts a task only when nothing is in flight; otherwise the
                    // running task's wrapper drains on completion. The lock is reentrant, so
                    // calling drainQueue while holding it is allowed.
                    if (((Runnable) this.active) == null) {
                        drainQueue();
                    }
                }
                return;
            default:
                try {
                    this.executor.execute(runnable);
                    return;
                } catch (RuntimeException failure) {
                    CancellationState cancellationState = (CancellationState) this.lock;
                    // A rejection during a requested cancellation marks the cancel target as
                    // cancelled. Any other rejection is recorded as the completer's failure, and
                    // either way the exception is rethrown to the caller.
                    if (cancellationState.isCancellationRequested()) {
                        ((CancellationState) this.tasks).markCancelled();
                    } else {
                        ((Completer) this.active).setException(failure);
                    }
                    throw failure;
                }
        }
    }
}
