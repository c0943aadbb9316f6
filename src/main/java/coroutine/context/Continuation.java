/*
 * Callback interface that pairs a coroutine context with resumeWith, which receives the outcome as
 * an untyped object.
 */
package coroutine.context;

public interface Continuation
{
	CoroutineContext getContext();
	void resumeWith(Object result);
}
