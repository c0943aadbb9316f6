/*
 * Session initializer whose mode 1 runs the base setup and then sets AppState mode to 1; any other
 * mode keeps the base setup's 0.
 */
package touchpoint.actions;

import app.session.AppState;

public final class SessionResetAction extends SessionInitializer {
	public final int mode;

	public SessionResetAction(int mode) {
		this.mode = mode;
	}

	@Override
	public final void initSession() {
		switch (this.mode) {
			case 1:
				super.initSession();
				AppState.getInstance().mode = 1;
				break;
			default:
				super.initSession();
				break;
		}
	}
}
