/*
 * Orders item sets by their OperationType's order value, ascending; for example, orders 2 and 5
 * compare as -3, which places the first set earlier.
 */
package touchpoint.actions;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		ToolbarItemSetContract set1 = (ToolbarItemSetContract) first;
		ToolbarItemSetContract set2 = (ToolbarItemSetContract) second;
		final int valueDifference = (set1.getKind().getOrder() - set2.getKind().getOrder());
		Integer result = Integer.valueOf(valueDifference);
		return result;
	}
}
