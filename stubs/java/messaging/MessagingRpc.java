package messaging;

import android.os.Bundle;

import java.io.IOException;

import tasks.Completer;
import tasks.PendingTask;

/**
 * Stand-in for Firebase Messaging's RPC to Play services: there is no Play services here, so
 * every call fails as it does on a device without them.
 */
public final class MessagingRpc {
    public PendingTask send(Bundle params) {
        Completer completer = new Completer();
        completer.setException(new IOException("MISSING_INSTANCEID_SERVICE"));
        return completer.task;
    }
}
