package app.dialog;

import app.core.FMSApplication;

/**
 * An item with a title, a style and an action.
 */
public final class BarItem
{
	/** The title string. */
	public final String title;

	/** The style. */
	public final int style;

	/** The action. */
	public final ItemListener action;

	/**
	 * Null after construction.
	 */
	public StyledAlertDialog owner;

	/** Whether the item is enabled. */
	public boolean enabled;

	/**
	 * @param titleId the id of the title to use for this item.
	 * @param style the style of the item.
	 * @param action the action to perform when this item is tapped.
	 */
	public BarItem(int titleId, int style, final ItemListener action)
	{
		// The title is resolved once, so a later change to the resources does not update it.
		this(FMSApplication.getInstance().getString(titleId), style, action);
	}

	/**
	 * @param title the title to use for this item.
	 * @param style the style of the item.
	 * @param action the action to perform when this item is tapped.
	 */
	public BarItem(String title, int style, final ItemListener action)
	{
		this.title = title;
		this.style = style;
		this.action = action;
		// New items start enabled.
		this.enabled = true;
	}
}
