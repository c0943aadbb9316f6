package coroutine.context;

/**
 * Key of a context element (kotlin.coroutines.CoroutineContext.Key).
 */
public interface ContextKey {
}
