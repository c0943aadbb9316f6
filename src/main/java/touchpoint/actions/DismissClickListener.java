/*
 * Dismisses the dialog it was built with on every click; clickType picks the branch, and the
 * non-zero branch reads LibraryFragment2.defaultValue before dismissing.
 */
package touchpoint.actions;

import android.app.Dialog;
import android.view.View;

import com.zalnolin.touchpoint.fragments.LibraryFragment2;

public final class DismissClickListener implements View.OnClickListener {
	public final Dialog dialog;
	public final int clickType;

	public DismissClickListener(Dialog dialog, int clickTYpe) {
		this.clickType = clickTYpe;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		Dialog dialog;
		switch (this.clickType) {
			case 0:
				dialog = (this.dialog);
				dialog.dismiss();
				return;
			default:
				int nightModeValue = LibraryFragment2.defaultValue;
				dialog = (this.dialog);
				dialog.dismiss();
				return;
		}
	}
}
