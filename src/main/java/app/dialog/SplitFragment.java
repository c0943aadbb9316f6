/*
 * Two-pane container holding a primary NavigationController and an optional secondary one. When
 * isStackEmpty is true, updateLayout collapses to one full-width pane, moves each fragment of the
 * secondary stack onto the primary stack, then drops the secondary. Otherwise the primary pane
 * takes a fixed width beside a visible separator and the secondary pane. Appearance callbacks and
 * back presses fan out to both controllers. n0 saves both controller identifiers; c0 registers a
 * kind-0 ResultHandler that matches restored controllers back to them, and e0 removes that
 * registration.
 */
package app.dialog;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.AppLog;
import app.core.PendingRequest;

import com.zalnolin.touchpoint.fragments.DefaultFragment;
import com.zalnolin.touchpoint.fragments.KnowledgeCategoryFragment;
import com.zalnolin.touchpoint.fragments.TouchpointBaseFragment;

import org.sccm.mobl.R;

import java.util.ArrayList;

public class SplitFragment extends FMSFragment
{
	/**
	 * q0 creates one when not restoring; handleBackPress and the single-pane merge use it without
	 * a null check.
	 */
	public NavigationController primaryController;

	/**
	 * Becomes null whenever updateLayout collapses to a single pane.
	 */
	public NavigationController secondaryController;

	public static final int DEFAULT_VALUE = 0;

	public PendingRequest restoreRegistration;

	/**
	 * Order: a presented modal is dismissed first, then the secondary stack is tried, then the
	 * primary. The first one that handles the press ends the chain.
	 */
	@Override
	public boolean handleBackPress(boolean allowAnimations)
	{
		boolean result = false;

		if (presentedFragment != null) {
			presentedFragment.dismissModal(allowAnimations, null);
			result = true;
		}

		if (!result) {
			if (secondaryController != null) {
				result = secondaryController.handleBackPress(allowAnimations);
			}
		}

		if (!result) {
			result = primaryController.handleBackPress(allowAnimations);
		}

		return result;
	}

	@Override
	public void onAppear(boolean animated)
	{
		if (primaryController != null) {
			primaryController.notifyAppeared(animated);
		}

		if (secondaryController != null) {
			secondaryController.notifyAppeared(animated);
		}
	}

	@Override
	public void onDisappear(boolean animated)
	{
		if (primaryController != null) {
			primaryController.notifyDisappeared(animated);
		}

		if (secondaryController != null) {
			secondaryController.notifyDisappeared(animated);
		}
	}

	@Override
	public void onPrepareAppear(boolean animated)
	{
		if (primaryController != null) {
			primaryController.onPrepareAppear(animated);
		}

		if (secondaryController != null) {
			secondaryController.onPrepareAppear(animated);
		}
	}

	@Override
	public void onPrepareDisappear(boolean animated)
	{
		if (primaryController != null) {
			primaryController.notifyWillDisappear(animated);
		}

		if (secondaryController != null) {
			secondaryController.notifyWillDisappear(animated);
		}
	}

	/**
	 * Looks up the three panes under i0. The code below assumes all three ids exist in that view.
	 */
	public void updateLayout()
	{
		View root = i0;

		View primaryHost = root.findViewById(R.id.primaryHost);
		View separator = root.findViewById(R.id.separator);
		View secondaryHost = root.findViewById(R.id.secondaryHost);

		final boolean stackIsEmpty = isStackEmpty();

		ViewGroup.LayoutParams layoutParams;

		if (stackIsEmpty) {
			layoutParams = primaryHost.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			primaryHost.setLayoutParams(layoutParams);

			separator.setVisibility(View.GONE);

			secondaryHost.setVisibility(View.GONE);

			NavigationController nC = this.secondaryController;

			if (nC != null)
			{
				// The stack is detached and replaced with an empty list before the loop, so the
				// removed secondary controller is left empty.
				ArrayList<FMSFragment> fragmentStack = nC.fragmentStack;
				nC.fragmentStack = new ArrayList<>();
				if (fragmentStack.size() > 0) {
					NavigationController primary = primaryController;
					for (FMSFragment f : fragmentStack) {
						// Each fragment is re-parented to the primary controller, and the chrome
						// animation runs once per fragment with the KnowledgeCategoryFragment
						// flag. The navigation bar is updated once, after the loop.
						f.navigationController = primary;
						primary.fragmentStack.add(f);
						f.getToolbarHelper();
						primary.runChromeAnimation(
							f instanceof KnowledgeCategoryFragment,
							false);
					}
					primary.updateNavigationBar();
				}

				androidx.fragment.app.j0_2 fragmentManager = P();

				FMSFragmentActivity hostActivity = getHostActivity();

				// Same guard as CommitRunnable: the removal is skipped without a host activity or
				// during pendingRestore, but secondaryController is still cleared below.
				boolean allowCommit = hostActivity != null && hostActivity.pendingRestore == false;

				if (allowCommit) {
					androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
					transaction.j(secondaryController);
					transaction.d(true);
				}

				secondaryController = null;
			}
		} else {
			layoutParams = primaryHost.getLayoutParams();

			Resources resources = T();
			// getDimension returns pixels as a float, and the cast truncates; for example, 320.7
			// becomes 320.
			layoutParams.width = (int)resources.getDimension(R.dimen.fmsSplitFragmentPrimaryWidth);
			primaryHost.setLayoutParams(layoutParams);

			separator.setVisibility(View.VISIBLE);

			secondaryHost.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View d0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.d0(inflater, container, savedInstanceState);
		// super.d0 still runs, but its view is replaced by the split layout.
		view = inflater.inflate(R.layout.fms_split_fragment, container, false);

		return view;
	}

	@Override
	public void q0(View view, Bundle savedInstanceState)
	{
		super.q0(view, savedInstanceState);

		// Do not override primary controller if we are currently restoring.
		// The correct controller will be restored in our notification
		// handler.
		if ((savedInstanceState == null)
			&& (primaryController == null)) {
			primaryController = new NavigationController();
		}

		// Runs after the primary controller is ensured, so a single-pane merge has a target.
		updateLayout();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		g0 = true;

		// The value logged under the isCompactWidth label is isStackEmpty.
		AppLog.verbose("FMSSplitFragmentController::onConfigurationChanged — isCompactWidth = "
			+ isStackEmpty());

		updateLayout();
	}

	@Override
	public void n0(Bundle outState)
	{
		super.n0(outState);
		FMSFragment p = primaryController;
		if (p != null) {
			// These keys are read back in c0 to build the kind-0 ResultHandler.
			outState.putString(
				"FMSSplitFragmentController.primaryNavigationControllerIdentifier",
				p.fragmentIdentifier);
		}
		FMSFragment s = secondaryController;
		if (s != null) {
			outState.putString(
				"FMSSplitFragmentController.secondaryNavigationControllerIdentifier",
				s.fragmentIdentifier);
		}
	}

	@Override
	public void c0(Bundle savedInstanceState)
	{
		String primaryId = null;
		String secondaryId = null;

		if (savedInstanceState != null) {
			primaryId = savedInstanceState.getString(
				"FMSSplitFragmentController.primaryNavigationControllerIdentifier");

			secondaryId = savedInstanceState.getString(
				"FMSSplitFragmentController.secondaryNavigationControllerIdentifier");
		}

		androidx.activity.result.c_2 notificationQueue = androidx.activity.result.c_2.z();

		// Registered before super.c0 runs. On a fresh start both ids are null, so no restored
		// controller can match.
		restoreRegistration = notificationQueue.i(
				"FMSFragment.fragmentRestored",
				new ResultHandler(this, primaryId, secondaryId, 0));

		super.c0(savedInstanceState);
	}

	@Override
	public void e0()
	{
		androidx.activity.result.c_2 notificationQueue = androidx.activity.result.c_2.z();
		// Removes the registration made in c0, so the handler no longer updates this fragment.
		notificationQueue.R(restoreRegistration);

		super.e0();
	}

	/**
	 * A NavigationController is used as it is; any other fragment is wrapped in a new controller.
	 * The move into primaryHost waits for runWhenAttached, using a mode-0 CommitRunnable.
	 */
	public void showPrimary(TouchpointBaseFragment fragment)
	{
		if ((Object)fragment instanceof NavigationController) {
			primaryController = (NavigationController)(Object)fragment;
		} else {
			primaryController = new NavigationController();
			primaryController.pushFragment(fragment, false);
		}

		runWhenAttached(new CommitRunnable((DefaultFragment)this, 0));
	}

	/**
	 * In single-pane mode the fragment is pushed onto the primary stack with animation instead. If
	 * the fragment is the current secondary controller, or is already on top of it, the method
	 * returns without a new commit.
	 */
	public void showSecondary(FMSFragment fragment)
	{
		if (isStackEmpty()) {
			primaryController.pushFragment(fragment, true);

			return;
		}

		if (fragment instanceof NavigationController) {
			if (fragment == secondaryController) {
				return;
			}
			secondaryController = (NavigationController)fragment;
		} else {
			if (secondaryController != null
				&& secondaryController.getTopFragment() == fragment) {
				return;
			}
			secondaryController = new NavigationController();
			secondaryController.pushFragment(fragment, false);
		}

		runWhenAttached(new CommitRunnable((DefaultFragment)this, 1));
	}
}
