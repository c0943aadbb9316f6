package listeners;

import app.shared.util.NotificationParams;

/**
 * Stand-in for RemoteMessage.Notification: the title (first) and body (second) of a message.
 */
public final class DrawingListener {
    public final String first;
    public final String second;

    public DrawingListener(NotificationParams params) {
        this.first = params.getStringValue("gcm.n.title");
        this.second = params.getStringValue("gcm.n.body");
    }
}
