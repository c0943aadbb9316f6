/*
 * Deferred step that places one of a SplitFragment's navigation controllers into its pane. Mode 0
 * puts primaryController into primaryHost, and any other mode puts secondaryController into
 * secondaryHost. Nothing happens when the host activity is missing or still has pendingRestore
 * set.
 */
package app.dialog;

import com.zalnolin.touchpoint.fragments.DefaultFragment;

import org.sccm.mobl.R;

public final class CommitRunnable implements Runnable
{
	public final int mode;

	public final SplitFragment splitController;

	/**
	 * The DefaultFragment is stored in a SplitFragment field, so callers pass the split fragment
	 * itself, as showPrimary and showSecondary do.
	 */
	public CommitRunnable(DefaultFragment view, int mode)
	{
		this.mode = mode;
		this.splitController = view;
	}

	@Override
	public void run()
	{
		SplitFragment controller;
		boolean allowCommit;

		switch (mode) {
			case 0:
				controller = splitController;

				int fDefaultValue = SplitFragment.DEFAULT_VALUE;

				androidx.fragment.app.j0_2 fragmentManager = controller.P();

				FMSFragmentActivity hostActivity = controller.getHostActivity();

				// Both branches use the same guard, so a null activity leaves the panes as they
				// are, and so does pendingRestore being true.
				allowCommit = hostActivity != null && hostActivity.pendingRestore == false;

				if (allowCommit) {
					androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
					transaction.k(R.id.primaryHost, controller.primaryController);
					transaction.d(true);
				}

				return;
			default:
				controller = splitController;

				fDefaultValue = SplitFragment.DEFAULT_VALUE;

				fragmentManager = controller.P();

				hostActivity = controller.getHostActivity();

				allowCommit = hostActivity != null && hostActivity.pendingRestore == false;

				if (allowCommit) {
					androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
					transaction.k(R.id.secondaryHost, controller.secondaryController);
					transaction.d(true);
				}

				return;
		}
	}
}
