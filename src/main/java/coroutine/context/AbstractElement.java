/*
 * Base for a context element that serves as its own single-entry context, identified by the key
 * fixed at construction.
 */
package coroutine.context;

import functions.FoldOperation;

import contexts.ContextOps;

public abstract class AbstractElement implements ContextElement
{
	public final ContextKey key;

	public AbstractElement(ContextKey key)
	{
		this.key = key;
	}

	@Override
	public final Object fold(Object initial, FoldOperation operation)
	{
		return operation.invoke(initial, this);
	}

	@Override
	public final ContextKey getKey()
	{
		return key;
	}

	@Override
	public ContextElement minusKey(ContextKey otherKey)
	{
		return ContextOps.minusKey(this, otherKey);
	}
}
