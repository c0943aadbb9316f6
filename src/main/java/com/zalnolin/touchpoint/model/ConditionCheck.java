/*
 * Compares one stored value under the mode fixed at construction: mode 0 looks for it in
 * LibraryManager's auth ids, mode 1 matches it against the saved default location, and other modes
 * ask BillingManager whether it was purchased.
 */
package com.zalnolin.touchpoint.model;

import billing.BillingManager;
import app.session.AppState;
import util.Preferences;

import java.util.ArrayList;

import org.json.JSONObject;

// A single condition, checked against an auth id, a location or a purchase
public final class ConditionCheck implements Dependency {

	final public int mode;
	final public String value;

	public ConditionCheck(JSONObject data, int mode) {
		this.mode = mode;
		// The mode picks the JSON key read: 1 reads "loc", 2 reads "p", anything else "auth-id".
		switch (mode) {
		case 1:
			value = data.optString("loc");
			break;
		case 2:
			value = data.optString("p");
			BillingManager billingManager = BillingManager.getDefaultInstance();
			billingManager.checkPurchased(value);
			break;
		default:
			value = data.optString("auth-id");
		}
	}

	@Override
	public final boolean isSatisfied() {
		boolean result;
		int check = mode;
		String id = value;
		switch (check) {
		// Auth ids come from the shared LibraryManager, so this reflects whatever applyAuthIds or
		// loadAuthIds last stored.
		case 0:
			LibraryManager libraryManager = LibraryManager.getInstance();
			ArrayList<String> authIds = libraryManager.authIds;
			result = authIds.contains(id);
			break;
		case 1:
			AppState settings = AppState.getInstance();
			String libId = (String) settings.preferencesName;
			// The location is read from the preference store named by AppState's preferencesName,
			// so it follows the current profile.
			String locId = Preferences.getString(libId, "DEFAULT_LOCATION_ID");
			result = id.contentEquals(locId);
			break;
		default:
			BillingManager billingManager = BillingManager.getDefaultInstance();
			result = billingManager.checkPurchased(id);
		}
		return result;
	}

	@Override
	public final int behavior() {
		// A plain check carries no behavior level of its own.
		return 0;
	}
}
