package tasks;

/**
 * Stands in for the completer of Firebase's DelegatingScheduledFuture: set the result or the
 * failure. DEFAULT_MODE is the only completion mode.
 */
public interface ResultHandler {
    int DEFAULT_MODE = 0;

    boolean set(Object result);

    boolean setException(Throwable failure);
}
