/*
 * Stateless context key shared through its single static instance.
 */
package coroutine.context;

public final class DefaultKey implements ContextKey
{
	public static final DefaultKey instance = new DefaultKey();
}
