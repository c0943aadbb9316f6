package x3;

/**
 * Stands in for a Firebase service-connection callback under its R8 name (Firebase is not served):
 * i() on connect, g(cause) on suspension. imaging.ProxyWrapper forwards both to its delegate.
 */
public interface b_2 {
    void i();

    void g(int cause);
}
