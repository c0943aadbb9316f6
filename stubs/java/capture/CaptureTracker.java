package capture;

import java.util.HashSet;

/**
 * Stand-in for CameraX's pending capture-result checks (CameraX is not served).
 */
public final class CaptureTracker {
    public static final int defaultFlag = 0;
    public final Object pending = new HashSet();
}
