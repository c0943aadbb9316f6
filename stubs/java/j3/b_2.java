package j3;

/**
 * Stands in for Play services' connection callbacks under their R8 names (Play services is not
 * served): i() = onConnected, g(cause) = onConnectionSuspended. imaging.ProxyWrapper forwards both.
 */
public interface b_2 {
    void i();

    void g(int cause);
}
