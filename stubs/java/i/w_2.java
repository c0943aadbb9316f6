package i;

import n4.b9;
import n4.n8_2;

/**
 * Stand-in for ML Kit's telemetry event builder under its R8 name (ML Kit is not served):
 * d client type, f extension.
 */
public final class w_2 {
    public final int eventType;
    public final int flags;
    public n8_2 d;
    public b9 f;

    public w_2(int eventType, int flags) {
        this.eventType = eventType;
        this.flags = flags;
    }
}
