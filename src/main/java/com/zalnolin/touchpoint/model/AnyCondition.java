/*
 * Is satisfied as soon as any child dependency is; behavior reports the highest behavior among
 * unsatisfied children, starting from 0.
 */
package com.zalnolin.touchpoint.model;

import org.json.JSONObject;

public final class AnyCondition extends CompositeCondition {

	public AnyCondition(JSONObject data) { super(data); }

	@Override
	public final boolean isSatisfied() {
		for (Object dep : children) {
			if (((Dependency) dep).isSatisfied())
				return true;
		}
		// With no children nothing can pass, so an empty set is unsatisfied.
		return false;
	}

	@Override
	public final int behavior() {
		int max = 0;
		for (Object dep : children) {
			Dependency child = (Dependency) dep;
			if (!child.isSatisfied()) {
				int behavior = child.behavior();
				if (behavior > max)
					max = behavior;
			}
		}
		return max;
	}

}
