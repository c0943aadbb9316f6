/*
 * Shared base for item sets: its constructor passes both arguments to s2_2.f and keeps neither, so
 * subclasses store their own activity and handler.
 */
package touchpoint.actions;

import android.app.Activity;

import com.google.android.gms.internal.play_billing.s2_2;

public abstract class ToolbarItemSetBase implements ToolbarItemSetContract {
	public ToolbarItemSetBase(Activity activity, ActionHandler actionHandler) {
		s2_2.f(activity, "activity");
		s2_2.f(actionHandler, "actionHandler");
	}
}
