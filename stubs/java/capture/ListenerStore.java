package capture;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Stand-in for CameraX's capture-callback sets (CameraX is not served): callbacks and their
 * executors.
 */
public final class ListenerStore {
    public final Object listeners = new HashSet();
    public final Object callbacks = new HashMap();
}
