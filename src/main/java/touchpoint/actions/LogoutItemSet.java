/*
 * Item set of kind logout that contributes no buttons: getViews always returns an empty array, so
 * this set only takes part in ordering through getKind.
 */
package touchpoint.actions;

import android.app.Activity;

import app.dialog.ToolbarButton;

import com.google.android.gms.internal.play_billing.s2_2;

public final class LogoutItemSet implements ToolbarItemSetContract {
	public final OperationType kind;

	public LogoutItemSet(Activity activity, ActionHandler actionHandler) {
		s2_2.f(activity, "activity");
		s2_2.f(actionHandler, "actionHandler");
		this.kind = OperationType.logout;
	}

	@Override
	public final OperationType getKind() {
		return this.kind;
	}

	@Override
	public final ToolbarButton[] getViews() {
		ToolbarButton[] result = new ToolbarButton[0];
		return result;
	}
}
