package messaging;

import tasks.Completer;

/**
 * A messaging request waiting for its reply (also a bind request's intent); resultSource completes it.
 */
public final class PendingRequest {
    public final Completer resultSource = new Completer();
    /** The intent the request delivers to the app's messaging service. */
    public android.content.Intent intent;
}
