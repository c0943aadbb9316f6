package messaging;

import tasks.Completer;

/**
 * A messaging request waiting for its reply; resultSource completes it.
 */
public final class PendingRequest {
    public final Completer resultSource = new Completer();
}
