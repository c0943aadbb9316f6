package executors;

import java.util.concurrent.Executor;

/**
 * Stand-in for the executor CameraX camera2 runs camera callbacks on (CameraX is not served).
 */
public interface CameraExecutor extends Executor {
}
