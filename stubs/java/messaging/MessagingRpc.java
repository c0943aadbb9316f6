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

    /** handleResponse: the token (or unregistered answer) in a reply, else its error. */
    public String decode(Bundle response) {
        if (response == null) {
            throw new java.io.UncheckedIOException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        String token = response.getString("registration_id");
        if (token == null) {
            token = response.getString("unregistered");
        }
        if (token != null) {
            return token;
        }
        String error = response.getString("error");
        throw new java.io.UncheckedIOException(new IOException("RST".equals(error) ? "INSTANCE_ID_RESET"
                : error != null ? error : "SERVICE_NOT_AVAILABLE"));
    }
}
