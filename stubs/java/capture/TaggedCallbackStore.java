package capture;

import java.util.LinkedHashSet;

/**
 * Stand-in for CameraX CaptureSessionRepository (CameraX is not served): sessions being opened
 * and open ones.
 */
public final class TaggedCallbackStore {
    public final Object lock = new Object();
    public final LinkedHashSet pending = new LinkedHashSet();
    public final LinkedHashSet active = new LinkedHashSet();
}
