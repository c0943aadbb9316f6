package n4;

import app.shared.util.NotificationParams;

/**
 * Stand-in for ML Kit's telemetry extension holding a value (NotificationParams 22) under its R8
 * name (ML Kit is not served).
 */
public final class b9 {
    public final NotificationParams value;

    public b9(NotificationParams value) {
        this.value = value;
    }
}
