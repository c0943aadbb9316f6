/*
 * Requires every child dependency to be satisfied; when some are not, behavior reports the lowest
 * behavior among those unsatisfied children.
 */
package com.zalnolin.touchpoint.model;

import org.json.JSONObject;

public final class AllCondition extends CompositeCondition {

	public AllCondition(JSONObject data) { super(data); }

	@Override
	public final boolean isSatisfied() {
		// An empty child set skips the loop and counts as satisfied.
		for (Object dep : children) {
			if (!((Dependency) dep).isSatisfied())
				return false;
		}
		return true;
	}

	@Override
	public final int behavior() {
		int min = 99;
		for (Object dep : children) {
			Dependency child = (Dependency) dep;
			// only unsatisfied children contribute a behavior
			if (!child.isSatisfied()) {
				int behavior = child.behavior();
				if (behavior < min)
					min = behavior;
			}
		}
		// min stays 99 when no unsatisfied child reported less, such as all children satisfied or
		// a lone child returning 99; both cases give 0.
		if (min == 99)
			return 0;
		return min;
	}

}
