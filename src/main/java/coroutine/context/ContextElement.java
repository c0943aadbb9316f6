package coroutine.context;

/**
 * A context that is a single element under its key (kotlin.coroutines.CoroutineContext.Element).
 */
public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
