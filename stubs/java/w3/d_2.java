package w3;

/**
 * Stands in for the Play services connection callbacks under their R8 name: i() connected,
 * g(cause) suspended.
 */
public interface d_2 {
    void i();

    void g(int cause);
}
