package providers;

/**
 * Supplies an instance on demand (javax Provider / Firebase Provider).
 */
public interface InstanceProvider {
    Object get();
}
