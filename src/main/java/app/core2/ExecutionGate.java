/*
 * Runs a delegate at most once through run, and lets a delegate be set before or after that run.
 * The executing and executed flags, guarded by the object's monitor, tell setDelegate whether to
 * wait for a running delegate and whether to run a newly set delegate itself.
 */
package app.core2;

public final class ExecutionGate {
    public ExecutionDelegate delegate ;

    public boolean executing = false ;

    public boolean executed = false ;

    public final void run () {
        ExecutionDelegate local ;

        synchronized (this) {
            if (executed) {
                return ;
            } else {
                // Both flags are set under the lock, so a second call to run returns at once even
                // while the first is still running its delegate.
                executing = true ;
                executed = true ;
                local = delegate ;
            }
        }

        if (local != null) {
            try {
                local.execute() ;
            } finally {
                // The flag is cleared and waiters are woken in finally, so a delegate that throws
                // does not leave setDelegate waiting forever.
                synchronized (this) {
                    executing = false ;
                    this.notifyAll() ;
                }
            }
        } else {
            synchronized (this) {
                executing = false ;
                this.notifyAll() ;
            }
        }
    }

    public final void setDelegate (ExecutionDelegate delegate) {
        synchronized (this) {
            // wait until a running delegate has finished, ignoring interrupts
            while (executing) {
                try {
                    this.wait() ;
                } catch (InterruptedException e) {
                }
            }

            // Setting the same delegate again does nothing, so it is not run a second time.
            if (this.delegate == delegate) {
                return ;
            }

            this.delegate = delegate ;

            // Before run has happened the delegate is only stored; run will execute it later.
            if (!executed) {
                return ;
            }
        }

        // After run has happened, a new delegate is executed immediately on the calling thread,
        // outside the lock.
        delegate.execute() ;
    }
}
