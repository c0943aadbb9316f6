package j3;

/**
 * Stands in for data transport's dependency-injection Factory under its R8 name (data transport is
 * not served): get() provides the value. imaging.ProxyWrapper implements it as the package-name
 * provider.
 */
public interface b_2 {
    Object get();
}
