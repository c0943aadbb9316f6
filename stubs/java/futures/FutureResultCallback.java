package futures;

/**
 * Stand-in for CameraX FutureCallback (CameraX is not served).
 */
public interface FutureResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
