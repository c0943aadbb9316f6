/*
 * Carries out the fragment transaction steps behind NavigationController's push and pop, and the
 * presentation of one fragment over another, as Runnables whose branch is picked by kind. A pop
 * (kind 0) or a push (kind 1) updates the controller's state. It then builds a transaction and
 * hands it a new task of kind 2 or 3, which tells the outgoing fragment it disappeared and the
 * incoming one it appeared. Every other kind, such as the 4 set by the two-argument constructor,
 * presents other over owner.
 */
package app.dialog;

import android.view.animation.Animation;

import androidx.fragment.app.a_2;
import androidx.fragment.app.j0_2;

import com.zalnolin.touchpoint.fragments.KnowledgeCategoryFragment;

import org.sccm.mobl.R;

public final class TransitionTask implements Runnable
{
	/**
	 * Kind 0 is a pop, 1 a push, 2 and 3 are the notification steps handed to the pop and push
	 * transactions, and any other value means presentation.
	 */
	public final int kind;
	public final Object target;
	public final FMSFragment owner;
	public final boolean animated;
	public final FMSFragment other;

	/**
	 * Builds a presentation task: kind 4 reaches the default branch, animation is always on, and
	 * target stays null.
	 */
	public TransitionTask(FMSFragment presenting, FMSFragment presented)
	{
		kind = 4;
		owner = presenting;
		other = presented;
		target = null;
		animated = true;
	}

	@Override
	public final void run()
	{
		boolean animated = this.animated;
		FMSFragment other = this.other;
		FMSFragment owner = this.owner;
		switch (kind)
		{
			// Pop step: owner is the fragment already removed from the stack and other is the new
			// top. The removed fragment loses its controller and toolbar helper before
			// updateNavigationBar runs, so the bar is rebuilt from the new top.
			case 0: {
				NavigationController navigationController = (NavigationController) target;
				Animation slideUpExitAnimation = NavigationController.slideUpExitAnimation;
				FMSFragment removedFragment = owner;
				FMSFragment nextFragment = other;
				removedFragment.navigationController = null;
				removedFragment.toolbarHelper = null;
				removedFragment.active = true;
				navigationController.updateNavigationBar();
				final j0_2 fragmentManager = navigationController.P();
				FMSFragmentActivity hostActivity = navigationController.getHostActivity();
				// Without a host activity, or while it awaits restore, no transaction is built and
				// the kind 2 notifications are never queued.
				if (hostActivity != null && !hostActivity.pendingRestore)
				{
					final a_2 transaction = new a_2(fragmentManager);
					// Only an animated pop puts the slide-right enter and exit resources into the
					// transaction and zeroes its other two animation fields.
					if (animated)
					{
						transaction.b = R.anim.fms_fragment_slide_right_enter;
						transaction.c = R.anim.fms_fragment_slide_right_exit;
						transaction.d = 0;
						transaction.e = 0;
					}
					transaction.j(removedFragment);
					transaction.m(nextFragment);
					transaction.l(new TransitionTask(navigationController, removedFragment, animated, nextFragment, 2));
					transaction.d(true);
				}
				return;
			}
			
			// Push step: owner is the pushed fragment and other is the previous top, which is null
			// on the first push. The fragment joins the stack and gets its host and controller
			// first, so getTopFragment and updateNavigationBar already see it.
			case 1: {
				NavigationController navigationController = (NavigationController) target;
				Animation slideUpExitAnimation = NavigationController.slideUpExitAnimation;
				FMSFragment nextFragment = owner;
				FMSFragment currentFragment = other;
				FMSFragmentActivity hostActivity = navigationController.getHostActivity();
				navigationController.fragmentStack.add(nextFragment);
				nextFragment.hostActivity = hostActivity;
				nextFragment.navigationController = navigationController;
				nextFragment.getToolbarHelper();
				navigationController.runChromeAnimation(nextFragment instanceof KnowledgeCategoryFragment, false);
				nextFragment.runWhenAttached(new androidx.activity.b_2(20, navigationController));
				j0_2 fragmentManager = navigationController.P();
				if (hostActivity != null && !hostActivity.pendingRestore)
				{
					final a_2 transaction = new a_2(fragmentManager);
					if (animated)
					{
						transaction.b = R.anim.fms_fragment_slide_left_enter;
						transaction.c = R.anim.fms_fragment_slide_left_exit;
						transaction.d = 0;
						transaction.e = 0;
					}
					// The fragment goes into the fragmentHost container, and the previous top is
					// passed to the transaction only when one exists.
					transaction.e(R.id.fragmentHost, nextFragment, null, 1);
					if (currentFragment != null)
					{
						transaction.i(currentFragment);
					}
					transaction.l(new TransitionTask(navigationController, currentFragment, animated, nextFragment, 3));
					transaction.d(true);
				}
				return;
			}
			
			// Notifications after a pop: owner is the removed fragment and other the new top. The
			// toolbar is hidden only when the new top is a KnowledgeCategoryFragment.
			case 2: {
				NavigationController navigationController = (NavigationController) target;
				Animation slideUpExitAnimation = NavigationController.slideUpExitAnimation;
				FMSFragment oldPresentedFragment = owner;
				oldPresentedFragment.notifyDisappeared(animated);
				boolean isKnowledgeCategory = other instanceof KnowledgeCategoryFragment;
				navigationController.runChromeAnimation(isKnowledgeCategory, false);
				final FMSFragment nextPresentedFragment = other;
				nextPresentedFragment.notifyAppeared(animated);
				return;
			}
			
			// Notifications after a push: owner is the previous top, which can be null on the
			// first push, so it is only notified when present.
			case 3: {
				NavigationController navigationController = (NavigationController) target;
				Animation slideUpExitAnimation = NavigationController.slideUpExitAnimation;
				FMSFragment previousFragment = owner;
				if (previousFragment != null)
				{
					previousFragment.notifyDisappeared(animated);
				}
				boolean isKnowledgeCategory = other instanceof KnowledgeCategoryFragment;
				navigationController.runChromeAnimation(isKnowledgeCategory, false);
				FMSFragment nextFragment = other;
				nextFragment.notifyAppeared(animated);
				return;
			}
			
			// Presentation: links owner and other both ways, gives other owner's host activity and
			// stores target as its showAction. Unlike the other branches, it reads hostActivity
			// without a null check.
			default: {
				Runnable runnable = (Runnable) target;
				owner.presentedFragment = other;
				FMSFragment presentedFragment = owner.presentedFragment;
				presentedFragment.hostActivity = owner.hostActivity;
				presentedFragment.presentingFragment = owner;
				presentedFragment.showAction = runnable;
				j0_2 fragmentManager = owner.R();
				FMSFragmentActivity hostActivity = owner.hostActivity;
				if (!hostActivity.pendingRestore)
				{
					a_2 transaction = new a_2(fragmentManager);
					int state = other.state;
					// If other's state is not 2, it is added to the root fragment container,
					// optionally with a slide-up, and passed to the transaction together with
					// owner.
					if (state != 2)
					{
						if (animated)
						{
							transaction.b = R.anim.fms_fragment_slide_up_enter;
							transaction.c = 0;
							transaction.d = 0;
							transaction.e = 0;
						}
						transaction.e(R.id.fmsRootFragmentContainer, other, null, 1);
						transaction.i(owner);
					}
					transaction.l(new ViewTransitionTask(owner, other, animated, 0));
					// With state 2, other's flags are reset and the value returned by the commit
					// is kept in other's transactionId. Every other state commits with true.
					if (state == 2)
					{
						other.animating = false;
						other.suppressed = true;
						transaction.e(0, other, null, 1);
						other.transitionPending = false;
						other.transactionId = transaction.d(false);
					}
					else
					{
						transaction.d(true);
					}
				}
				return;
			}
		}
	}

	/**
	 * Used by NavigationController for kinds 0 to 3, with the controller as target.
	 */
	public TransitionTask(NavigationController controller, FMSFragment fragment, boolean animated, FMSFragment otherFragment, int kind)
	{
		this.kind = kind;
		target = controller;
		owner = fragment;
		this.animated = animated;
		other = otherFragment;
	}
}
