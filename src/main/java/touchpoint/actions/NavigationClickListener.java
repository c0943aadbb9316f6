/*
 * Debounced click listener for the navigation buttons of a ToolbarItemSet: action 0 calls
 * goForward, 1 calls goBack, and any other value calls reload. The set's handler is cast to
 * NavigationHandler at click time, so it must implement that interface.
 */
package touchpoint.actions;

import android.view.View;

import com.google.android.gms.internal.play_billing.s2_2;

import app.dialog.ClickDebouncer;

public final class NavigationClickListener extends ClickDebouncer {
	public final ToolbarItemSet itemSet;
	public final int navigationAction;

	public NavigationClickListener(ToolbarItemSet itemSet, int navigationAction) {
		this.navigationAction = navigationAction;
		this.itemSet = itemSet;
	}

	@Override
	public final void onDebouncedClick(View view) {
		NavigationHandler handler;
		s2_2.f(view, "it");
		switch (this.navigationAction) {
			case 0:
				handler = (NavigationHandler) this.itemSet.actionHandler;
				handler.goForward();
				break;
			case 1:
				handler = (NavigationHandler) this.itemSet.actionHandler;
				handler.goBack();
				break;
			default:
				handler = (NavigationHandler) this.itemSet.actionHandler;
				handler.reload();
				break;
		}
	}
}
