package request;

import java.util.List;

/**
 * Stand-in for CameraX SessionConfigurationCompat (CameraX is not served): what a capture
 * session is opened with.
 */
public final class Request {
    public final List outputs;

    public Request(List outputs) {
        this.outputs = outputs;
    }
}
