package factories;

/**
 * Makes an instance on demand (the data-transport factory of its backend registry).
 */
public interface InstanceFactory {
    Object get();
}
