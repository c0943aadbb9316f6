package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.background.FragmentPresenter;
import app.core.PendingRequest;
import app.res.ResourceCompat;
import app.res.ThreadLocalHolder;

import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.fragments.KnowledgeCategoryFragment;

import java.util.ArrayList;

import org.sccm.mobl.R;

/**
 * Fragment holding a stack of child fragments, with a navigation bar and toolbar above them. The
 * bottom entry is the root and is never popped.
 */
public class NavigationController extends FMSFragment
{
	// Chrome animations.
	public static Animation slideUpExitAnimation;
	/**
	 * Static and shared by all instances; VisibilityTask loads each one on first use.
	 */
	public static Animation slideDownEnterAnimation;
	public static Animation slideDownExitAnimation;
	public static Animation slideUpEnterAnimation;
	/** The navigation bar (initialized lazily). */
	public FMSNavigationBar navigationBar = null;

	/** The toolbar. */
	public FMSToolbar toolbar = null;

	/** The stack of fragments. */
	public ArrayList fragmentStack = new ArrayList();

	/** The fragment restore subscription. */
	public PendingRequest restoreRegistration;

	/**
	 * Handles a back press.
	 *
	 * @return if the action was taken.
	 */
	@Override
	public final boolean handleBackPress(boolean animate)
	{
		// If there is a currently presented fragment, have that fragment
		// handle the back press first, otherwise let the top fragment try.
		FMSFragment fromFragment = this.presentedFragment;
		boolean actionTaken = false;
		if (fromFragment != null || ((fromFragment = getTopFragment()) != null))
		{
			actionTaken = fromFragment.handleBackPress(animate);
		}
		// Pop if nobody handled it. popFragment returns null at the root, so the root is never
		// removed.
		if (!actionTaken)
		{
			actionTaken = (popFragment(animate) != null);
		}
		// At the root of a controller that was presented modally, back dismisses the modal
		// instead.
		if (!actionTaken && (presentingFragment != null))
		{
			dismissModal(animate, null);
			actionTaken = true;
		}
		return actionTaken;
	}

	/**
	 * Forwards to the top fragment once it is attached.
	 */
	@Override
	public final void onAppear(boolean animate)
	{
		final FMSFragment controller = getTopFragment();
		if (controller != null)
		{
			// Kind 2 is the appear call; onDisappear, onPrepareAppear and onPrepareDisappear use
			// 3, 1 and 0.
			controller.runWhenAttached(new DeferredFragmentCall(controller, animate, 2));
		}
	}

	/**
	 * Forwards to the top fragment once it is attached.
	 */
	@Override
	public final void onDisappear(boolean animate)
	{
		final FMSFragment controller = getTopFragment();
		if (controller != null)
		{
			controller.runWhenAttached(new DeferredFragmentCall(controller, animate, 3));
		}
	}

	/**
	 * Forwards to the top fragment once it is attached.
	 */
	@Override
	public final void onPrepareAppear(boolean animate)
	{
		final FMSFragment controller = getTopFragment();
		if (controller != null)
		{
			controller.runWhenAttached(new DeferredFragmentCall(controller, animate, 1));
		}
	}

	/**
	 * Forwards to the top fragment once it is attached.
	 */
	@Override
	public final void onPrepareDisappear(boolean animate)
	{
		final FMSFragment controller = getTopFragment();
		if (controller != null)
		{
			controller.runWhenAttached(new DeferredFragmentCall(controller, animate, 0));
		}
	}

	/**
	 * @return the navigation bar.
	 */
	public final FMSNavigationBar getNavigationBar()
	{
		// Stays null while there is no host activity, and creation is retried on the next call. d0
		// replaces it with the inflated bar.
		if (navigationBar == null)
		{
			final FMSFragmentActivity hostActivity = getHostActivity();
			if (hostActivity != null)
			{
				navigationBar = new FMSNavigationBar(hostActivity, null);
			}
		}
		return navigationBar;
	}

	/**
	 * @return the top of the fragment stack.
	 */
	public final FMSFragment getTopFragment()
	{
		// For a size of 3 the top is index 2; an empty stack gives -1 and returns null.
		int tmpSize = fragmentStack.size() - 1;
		return ((tmpSize >= 0) ? ((FMSFragment) (fragmentStack.get(tmpSize))) : null);
	}

	/**
	 * Pops the current fragment off the stack and performs a transition
	 * to the next fragment on the stack.
	 *
	 * @param animate the animate flag, true to apply the transition.
	 * @return the removed fragment, or null if nothing was popped.
	 */
	public final FMSFragment popFragment(boolean animate)
	{
		FMSFragment removed = null;
		final int index = fragmentStack.size() - 1;
		// Needs at least two entries. With only the root, nothing is removed and null is returned.
		if (index > 0)
		{
			removed = (FMSFragment) fragmentStack.remove(index);
			final FMSFragment next = getTopFragment();
			removed.notifyWillDisappear(animate);
			if (next != null)
			{
				next.onPrepareAppear(animate);
				// The stack is already shortened; the transaction waits until this controller is
				// attached.
				runWhenAttached(new TransitionTask(this, removed, animate, next, 0));
			}
		}
		return removed;
	}

	/**
	 * Pushes the fragment on the top of the stack and performs a transition
	 * off the current fragment.
	 *
	 * @param fragment the fragment to be pushed.
	 * @param animate the animate flag, true to apply the transition.
	 */
	public final void pushFragment(FMSFragment fragment, boolean animate)
	{
		final FMSFragment current = getTopFragment();
		if (current != null)
		{
			current.notifyWillDisappear(animate);
		}
		fragment.onPrepareAppear(animate);
		// The fragment is not added here. The kind 1 task adds it when it runs, so getTopFragment
		// returns the old top until this controller is attached.
		runWhenAttached(new TransitionTask(this, fragment, animate, current, 1));
	}

	/**
	 * Shows or hides the toolbar.
	 *
	 * @param inset whether the toolbar should be hidden.
	 * @param animate whether to animate the change.
	 */
	public final void runChromeAnimation(boolean inset, boolean animate)
	{
		// inset becomes VisibilityTask's hidden flag, so true sets the toolbar to GONE.
		runOnUiThread(new VisibilityTask(0, NavigationController.this, animate, inset));
	}

	/**
	 * Updates the navigation bar with the state of the top fragment.
	 */
	public final void updateNavigationBar()
	{
		final FMSNavigationBar navigationBar = getNavigationBar();
		final FMSFragment controller = getTopFragment();
		FragmentPresenter helper = null;
		if (controller != null)
		{
			helper = controller.getToolbarHelper();
		}

		// Use the fragment's toolbar helper, or create a default one if there is none.
		if (helper == null)
		{
			helper = new FragmentPresenter(this);
		}

		// Update the title.
		final View customTitleView = (View) helper.customTitleView;
		if (customTitleView != null)
		{
			navigationBar.setCustomTitleView(customTitleView);
		}
		else
		{
			navigationBar.setTitle((String) helper.title);
		}

		// Update the navigation items, adding a back button when there is something to go back to.
		ArrayList items = (ArrayList) helper.leftItems;
		// A back arrow only when something lies below the top. The list is copied so the insert at
		// index 0 leaves the helper's list unchanged.
		if (fragmentStack.size() > 1 && !helper.hidesBackButton)
		{
			Context context = getHostActivity();
			if (context != null)
			{
				items = new ArrayList(items);
				Resources resources = context.getResources();
				ThreadLocal threadLocal = ThreadLocalHolder.threadLocal;
				Drawable drawable = ResourceCompat.getDrawable(resources, R.drawable.fms_back_arrow, null);
				items.add(0, new ToolbarButton(context, drawable, new ClickHandler(2, this)));
			}
		}
		navigationBar.setLeftItems(items);
		navigationBar.setRightItems((ArrayList) helper.rightItems);

		// Update the toolbar items.
		if (toolbar != null && controller != null)
		{
			// Skipped before the view exists or with an empty stack.
			toolbar.setItems(controller.getItems());
		}
	}

	@Override
	public final void c0(Bundle savedInstanceState)
	{
		ArrayList<String> fragmentIdentifiers = null;
		if (savedInstanceState != null)
		{
			// When being restored, size the stack for the saved fragments; they are
			// added back as the restored fragments are reported.
			fragmentIdentifiers = savedInstanceState.getStringArrayList("FMSNavigationController.fragmentIdentifiers");
			if (fragmentIdentifiers != null)
			{
				fragmentStack = new ArrayList(fragmentIdentifiers.size());
			}
		}
		// The result is kept so e0 can hand it back. The observer receives the saved identifiers,
		// which are null on a fresh start.
		restoreRegistration = androidx.activity.result.c_2.z().i("FMSFragment.fragmentRestored", new RestoredFragmentObserver(this, 2, fragmentIdentifiers));
		super.c0(savedInstanceState);
	}

	/**
	 * {@inheritDoc}.
	 *
	 */
	@Override
	public final View d0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.d0(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fms_navigation_controller, container, false);
		// Replaces any bar that getNavigationBar created lazily before the view existed.
		navigationBar = (FMSNavigationBar) view.findViewById(R.id.navigationBar);
		toolbar = (FMSToolbar) view.findViewById(R.id.toolbar);
		return view;
	}

	@Override
	public final void e0()
	{
		androidx.activity.result.c_2.z().R(restoreRegistration);
		super.e0();
	}

	@Override
	public final void m0()
	{
		// With an empty stack only super.m0 runs.
		if (!fragmentStack.isEmpty())
		{
			updateNavigationBar();
			// A fragment presented by this controller takes precedence over the stack and is used
			// without following a chain.
			FMSFragment topController = presentedFragment;
			if (topController == null && (topController = getTopFragment()) != null)
			{
				// Follow the chain of presented fragments to the topmost one.
				FMSFragment presentedFragment = topController;
				for (; presentedFragment != null; presentedFragment = presentedFragment.presentedFragment)
				{
					topController = presentedFragment;
				}
			}

			// If there is a top fragment, notify it as appearing.
			if (topController != null)
			{
				// Not animated on resume; the toolbar is hidden for KnowledgeCategoryFragment.
				topController.onPrepareAppear(false);
				boolean isInset = topController instanceof KnowledgeCategoryFragment;
				runChromeAnimation(isInset, false);
				topController.notifyAppeared(false);
			}
		}
		super.m0();
	}

	@Override
	public final void n0(Bundle bundle)
	{
		super.n0(bundle);
		ArrayList<String> identifiers = new ArrayList<>();
		// Saved bottom to top; c0 sizes the restored stack from this list.
		for (FMSFragment fragment : ((Iterable<FMSFragment>) fragmentStack))
		{
			identifiers.add(fragment.fragmentIdentifier);
		}
		// This key must match the one read in c0.
		bundle.putStringArrayList("FMSNavigationController.fragmentIdentifiers", identifiers);
	}

	/**
	 * Shows the top fragment in the fragment host once the view exists.
	 *
	 * @param view the view.
	 * @param savedInstanceState a Bundle holding the saved instance state of the fragment.
	 */
	@Override
	public void q0(View view, Bundle savedInstanceState)
	{
		super.q0(view, savedInstanceState);
		if (!fragmentStack.isEmpty())
		{
			updateNavigationBar();
			FMSFragment controller = getTopFragment();
			if (controller != null)
			{
				final androidx.fragment.app.j0_2 fragmentManager = P();
				final FMSFragmentActivity hostActivity = getHostActivity();
				// The commit is skipped while a restore is pending, but runPendingActions below
				// still runs.
				if (hostActivity != null && !hostActivity.pendingRestore)
				{
					final androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
					transaction.k(R.id.fragmentHost, controller);
					transaction.m(controller);
					transaction.l(new androidx.activity.b_2(19, controller));
					transaction.d(true);
				}
			}
		}
		runPendingActions();
	}
}
