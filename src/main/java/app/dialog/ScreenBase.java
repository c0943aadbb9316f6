/*
 * Abstract base that builds AnyOfDependency with null, null and 0.
 */
package app.dialog;

public abstract class ScreenBase extends AnyOfDependency
{
	protected ScreenBase()
	{
		super(null, null, 0);
	}
}
