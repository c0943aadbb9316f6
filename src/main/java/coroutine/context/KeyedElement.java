/*
 * Context element interface that adds only the int constant ZERO.
 */
package coroutine.context;

public interface KeyedElement extends ContextElement
{
	int ZERO = 0;
}
