package app.dialog;

/**
 * Listener for the action of a bar item.
 */
public interface ItemListener
{
	/**
	 * Receives the item itself, so one listener can serve several items.
	 */
	void onAction(final BarItem item);
}
