package camera;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for CameraX's cancellable posted runnable flag: once cancelled, the runnable is skipped.
 */
public final class CancelFlag {
    public final AtomicBoolean cancelled = new AtomicBoolean();

    public void cancel() {
        cancelled.set(true);
    }
}
