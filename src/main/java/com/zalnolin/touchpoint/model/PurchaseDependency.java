/*
 * Ties a dependency to one product: isSatisfied checks BillingManager's collection of owned
 * products for the sku under its lock and starts a background task when it is absent, while
 * behavior maps the "ub" field to a level.
 */
package com.zalnolin.touchpoint.model;

import billing.BillingManager;

import java.util.LinkedHashSet;

import org.json.JSONObject;

public final class PurchaseDependency implements Dependency {

	final public ConditionCheck condition;
	final public int level;
	final public String sku;

	public PurchaseDependency(JSONObject data) {
		condition = new ConditionCheck(data, 2);
		String value = data.optString("ub");
		// "h" gives 0, "d" gives 1, and any other value, including a missing field, gives 99.
		level = value.equals("h") ? 0 : value.equals("d") ? 1 : 99;
		sku = data.optString("p");
	}

	@Override
	public final boolean isSatisfied() {

		BillingManager billingManager = BillingManager.getDefaultInstance();
		String sku = this.sku;
		boolean satisfied;
		synchronized (billingManager) {
			if (billingManager.context != null && ((LinkedHashSet) billingManager.context).contains(sku)) {
				satisfied = true;
			} else {
				billingManager.startBackgroundTask();
				satisfied = false;
			}
		}
		return satisfied;
	}

	@Override
	public final int behavior() {
		// The level applies only when the ConditionCheck purchase query passes; otherwise behavior
		// is 0.
		if (condition.isSatisfied())
			return level;
		return 0;
	}

}
