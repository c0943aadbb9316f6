/*
 * Minimal context interface: folds its elements into an accumulator, or removes the element for a
 * given key.
 */
package coroutine.context;

import functions.FoldOperation;

public interface CoroutineContext
{
	Object fold(Object initial, FoldOperation operation);
	ContextElement minusKey(ContextKey key);
}
