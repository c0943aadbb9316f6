package futures;

import app.listenable.FutureResult;

/**
 * Stand-in for CameraX AsyncFunction (CameraX is not served): the next future from a result.
 */
public interface AsyncTransform {
    FutureResult apply(Object input);
}
