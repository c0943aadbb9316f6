/*
 * Key that stores a cast function and the topmost key of its chain, so keys derived from other
 * keys share one root. tryCast applies the stored function to an element.
 */
package coroutine.context;

import com.google.android.gms.internal.play_billing.s2_2;

import functions.CastFunction;

import keys.KeyCastFunctionFactory;

public abstract class AbstractKey implements ContextKey
{
	public final CastFunction castFunction;
	public final ContextKey topmostKey;

	public AbstractKey(ContextKey base, KeyCastFunctionFactory castFunction)
	{
		s2_2.f(base, "baseKey");
		this.castFunction = castFunction;
		// When the base is itself an AbstractKey, the base's topmost key is copied, so a chain A
		// <- B <- C resolves to A everywhere.
		this.topmostKey = ( base instanceof AbstractKey ) ? ( (AbstractKey)base ).topmostKey : base;
	}

	public final ContextElement tryCast(ContextElement element)
	{
		s2_2.f(element, "element");
		return (ContextElement)this.castFunction.invoke(element);
	}
}
