/*
 * A dependency that is never satisfied and contributes behavior 0.
 */
package com.zalnolin.touchpoint.model;

public final class FalseCondition implements Dependency {

	public FalseCondition() {}

	@Override
	public final boolean isSatisfied() {
		return false;
	}

	@Override
	public final int behavior() {
		return 0;
	}
}
