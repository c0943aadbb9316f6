package camerabase;

/**
 * Stand-in for one pending request in a camerabase.HttpCall (CameraX is not served).
 */
public final class HttpRequestTask {
    public final HttpCall owner;

    public HttpRequestTask(HttpCall owner) {
        this.owner = owner;
    }
}
