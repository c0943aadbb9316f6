/*
 * Context that holds no elements, exposed as one shared, serializable instance.
 */
package coroutine.context;

import com.google.android.gms.internal.play_billing.s2_2;

import functions.FoldOperation;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable
{
	public static final EmptyContext instance = new EmptyContext();

	@Override
	public final Object fold(Object initial, FoldOperation operation)
	{
		// With no elements there is nothing to apply, so the initial value comes back untouched.
		return initial;
	}

	@Override
	public final int hashCode()
	{
		// Every instance hashes to 0, consistent with the class having no state.
		return 0;
	}

	@Override
	public final String toString()
	{
		return "EmptyCoroutineContext";
	}

	@Override
	public final ContextElement minusKey(ContextKey key)
	{
		s2_2.f(key, "key");
		// There is nothing to remove, so the result is null for every key.
		return null;
	}
}
