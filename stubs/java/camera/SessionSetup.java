package camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CameraX SessionConfig (CameraX is not served): the session's surfaces and its
 * error listeners (camerabase.Slot).
 */
public final class SessionSetup {
    public final List surfaces = new ArrayList();
    public final List errorListeners = new ArrayList();
}
