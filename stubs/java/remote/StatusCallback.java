package remote;

import android.os.Binder;

import tasks.Completer;

/**
 * Binder callback of a Play services call that completes a task source from a status.
 */
public final class StatusCallback extends Binder {
    public final Completer source;
    public final int kind;

    public StatusCallback(Completer source, int kind) {
        this.source = source;
        this.kind = kind;
    }
}
