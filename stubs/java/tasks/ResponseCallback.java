package tasks;

/**
 * Stands in for Firebase components' DeferredHandler: handle(provider) runs once the provider arrives.
 */
public interface ResponseCallback {
    void handle(providers.InstanceProvider provider);
}
