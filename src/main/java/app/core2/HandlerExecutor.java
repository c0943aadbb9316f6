/*
 * Executor that runs each command by posting it to an Android Handler. Because mode is fixed at 0,
 * every call takes the checked path.
 */
package app.core2;

import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final Handler handler ;

    public final int mode = 0 ;

    public HandlerExecutor (Handler handler) {
        this.handler = handler ;
    }

    @Override
    public final void execute (Runnable command) {
        switch (mode) {
            case 0:
                // A null command throws NullPointerException before posting, and a post the
                // handler refuses becomes a RejectedExecutionException instead of being dropped.
                if (!handler.post(Objects.requireNonNull(command))) {
                    throw new RejectedExecutionException(handler + " is shutting down") ;
                }
                break ;
            default:
                handler.post(command) ;
                break ;
        }
    }
}
