package camera2;

import java.util.ArrayList;
import java.util.Collection;

import app.listenable.FutureResult;
import app.logging.CameraLog;

/**
 * Stand-in for CameraX Camera2CameraImpl (CameraX is not served; the stand-in camera is
 * app.camera.StandInCamera): the state machine release() walks (TaskDispatcher 7). state is the
 * internal state ordinal + 1 (StateNames); 8 = released.
 */
public final class CameraController {
    public int state = 1;
    public Object handle;
    public FutureResult future;
    public androidx.concurrent.futures.CallbackToFutureAdapter.Completer releaseCompleter;
    public final Guard guard = new Guard();
    public final AttachState attachState = new AttachState();
    public final CameraInfo cameraInfo;
    /** Capture sessions being released (R8 name). */
    public final java.util.Set V = new java.util.HashSet();

    public CameraController(String cameraId) {
        this.cameraInfo = new CameraInfo(cameraId);
    }

    public void setState(int state) {
        debugLog("Transitioning camera internal state: " + capture.StateNames.name(this.state) + " --> " + capture.StateNames.name(state), null);
        this.state = state;
    }

    /** Starts closing; true when nothing is left open. */
    public boolean startClose() {
        handle = null;
        return true;
    }

    public void finishClose() {
        setState(8);
        if (releaseCompleter != null) {
            releaseCompleter.set(null);
            releaseCompleter = null;
        }
    }

    public void abortOpen() {
        handle = null;
        finishClose();
    }

    /** Releases a capture session (R8 name l); the future completes once it is closed. */
    public FutureResult l(app.background.i0_2 session) {
        session.b();
        return futures.FutureUtils.immediate(null);
    }

    public void debugLog(String message, Throwable t) {
        CameraLog.debug("Camera2CameraImpl", "{" + cameraInfo.cameraId + "} " + message, t);
    }

    /** Pending reopen attempt; consume() cancels it and tells whether one was pending. */
    public static final class Guard {
        public boolean pending;

        public boolean consume() {
            boolean was = pending;
            pending = false;
            return was;
        }
    }

    /** The session setups of the attached use cases. */
    public static final class AttachState {
        public final Collection setups = new ArrayList();

        public Collection getActiveSetups() {
            return setups;
        }
    }

    public static final class CameraInfo {
        public final String cameraId;

        CameraInfo(String cameraId) {
            this.cameraId = cameraId;
        }
    }
}
