package app.common;

/**
 * Stand-in for a Play services connection result code.
 */
public final class ConnectionResult {
    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
