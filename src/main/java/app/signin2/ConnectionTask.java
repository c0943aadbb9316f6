/*
 * Runs one of three connection steps, picked by kind. Kind 0 reports a failed result to a sign-in
 * callback's session helper, and kind 1 resumes a client connection. Any other kind disconnects a
 * signed-out connection's client.
 */
package app.signin2;

import app.client.ApiClient;
import app.common.ConnectionResult;

public final class ConnectionTask implements Runnable {
    public final int kind;
    public final Object target;

    public ConnectionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.kind;
        Object obj = this.target;
        switch (type) {
            case 0:
                ((SignInCallbacks) obj).sessionHelper.reportFailure(new ConnectionResult(4));
                return;
            case 1:
                ((ClientConnection) obj).resume();
                return;
            default:
                ApiClient client = ((SignOutTask) obj).connection.client;
                // The disconnect reason is the client's class name followed by the sign-out
                // message.
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
        }
    }
}
