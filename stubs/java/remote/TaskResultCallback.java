package remote;

import android.os.Binder;

import tasks.Completer;

/**
 * Binder callback of a Play services call that completes a task source with the reply.
 */
public final class TaskResultCallback extends Binder {
    public final Completer source;

    public TaskResultCallback(Completer source) {
        this.source = source;
    }
}
